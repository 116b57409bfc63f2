/**
 * Tile indices come from x >> 7 and z >> 7 after the offset is taken off; e.g. x 300 gives tile 2.
 * A point that the offset leaves negative gives a negative index and throws.
 */
public class Terrain
{
	// The height of the tile under x, z (local units of the default view, 128 a tile) on level, from
	// the view's tile heights; a transform the default view keeps for the view is undone first.
	static float getHeight(WorldViewManager view, int x, int z, int level, byte guard)
	{
		WorldViewManager main = WorldViewManager.getById(-1);
		ViewTransform transform = main == null ? null : (ViewTransform) main.transforms.lookup(view.id * -139155621);
		if (transform != null)
		{
			x -= (int) transform.offsetX;
			z -= (int) transform.offsetZ;
		}
		return view.tileHeights[level][x >> 7][z >> 7];
	}
}
