/**
 * A loaded scene region and its terrain.
 */
public class SceneRegion
{
	TerrainData terrain;

	void checkLoaded()
	{
		// Past this check, terrain is not null.
		if (terrain == null)
		{
			throw new IllegalStateException("no terrain loaded");
		}
	}
}
