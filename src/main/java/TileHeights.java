/**
 * Reads one height from a view's grid; any failure, such as a bad index, is rethrown tagged.
 */
public class TileHeights
{
	static int heightAt(WorldViewManager view, int tileX, int tileY, int plane, short guard)
	{
		try
		{
			return view.tileHeights[plane][tileX][tileY];
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "TileHeights.heightAt");
		}
	}
}
