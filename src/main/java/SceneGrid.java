// A view's tiles, [plane][x][y], and the level it shows.
public class SceneGrid
{
	SceneTile[][][] tiles;
	/**
	 * An index into the first dimension of tiles.
	 */
	int level;
}
