// A point in local units: x and z on the ground, y the height.
public class Position
{
	/**
	 * All three start at 0, so a new Position is the origin.
	 */
	float x;
	float y;
	float z;
}
