public class Terrain
{
	// The height of the tile under x, z (local units, 128 a tile) on level, from the view's tile heights.
	static float getHeight(WorldViewManager view, int x, int z, int level, byte guard)
	{
		return view.tileHeights[level][x >> 7][z >> 7];
	}
}
