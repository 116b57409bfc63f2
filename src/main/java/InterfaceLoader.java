/*
 * Marks for redraw the root of every component whose key carries the given interface id, scanning
 * the whole shared widget table.
 */
import java.util.Map;

public class InterfaceLoader
{
	// Flags the root of every component of the interface for redraw.
	static void reload(int interfaceId, int n, int guard)
	{
		try
		{
			for (Map.Entry<Integer, UiComponent> entry : SceneStatics.widgetNodes.components.entrySet())
			{
				// e.g. key 0x00050003 gives interface 5.
				if (entry.getKey() >>> 16 == interfaceId)
				{
					client.rootsToRedraw[entry.getValue().rootIndex * 33779257] = true;
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "InterfaceLoader.reload");
		}
	}
}
