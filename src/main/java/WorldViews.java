/*
 * Keeps loaded views in an ArrayList whose insertion order decides every lookup, since getDefault
 * and findAt both return the first match. findAt skips the default view during its scan and falls
 * back to it only when no other view covers the point.
 */
import java.util.ArrayList;
import java.util.Iterator;

// The loaded world views, the default one among them.
public class WorldViews implements Iterable
{
	final ArrayList<WorldViewManager> views = new ArrayList<>();

	@Override
	public Iterator iterator()
	{
		return views.iterator();
	}

	// The default view is the one with id -1.
	static WorldViewManager getDefault(WorldViews views, int guard)
	{
		for (WorldViewManager view : views.views)
		{
			if (view.id * -139155621 == -1)
			{
				return view;
			}
		}
		return null;
	}

	// A view other than the default holds the tiles from its base over its tile heights' extent; else the default.
	WorldViewManager findAt(int x, int y, byte guard)
	{
		for (WorldViewManager view : views)
		{
			// If the base reads as 3200 and the first plane is 104 tiles wide, x 3250 gives scene
			// column 50, inside; x 3304 gives 104, outside.
			int sceneX = x - view.baseX * -714035305;
			int sceneY = y - view.baseY * 1634749657;
			if (view.id * -139155621 != -1 && sceneX >= 0 && sceneY >= 0 && sceneX < view.tileHeights[0].length && sceneY < view.tileHeights[0][0].length)
			{
				return view;
			}
		}
		return getDefault(this, 0);
	}
}
