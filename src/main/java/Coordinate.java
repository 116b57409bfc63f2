// An entity's ground point in local units, x and z.
public class Coordinate
{
	int x;
	int z;

	// A tile coordinate becomes the local coordinate of the tile's centre, 128 units a tile.
	static float toFloat(int v, int guard)
	{
		// Integer math, then widened; e.g. tile 3 gives 3 * 128 + 64 = 448.
		return v * 128 + 64;
	}
}
