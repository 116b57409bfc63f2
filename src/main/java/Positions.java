/**
 * Builds a Position from three coordinates in one call; the guard is ignored.
 */
public class Positions
{
	static Position of(float x, float y, float z, int guard)
	{
		Position position = new Position();
		position.x = x;
		position.y = y;
		position.z = z;
		return position;
	}
}
