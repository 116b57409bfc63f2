/**
 * Scans in WorldViews list order, so the earliest loaded view holding the index wins; with no
 * match, getDefault may return null.
 */
public class WorldViewLookup
{
	// The first view whose sceneEntities hold index; else the default view.
	static WorldViewManager find(int index, WorldViews views, int guard)
	{
		for (WorldViewManager view : views.views)
		{
			if (view.sceneEntities.get(index) != null)
			{
				return view;
			}
		}
		return WorldViews.getDefault(views, 0);
	}
}
