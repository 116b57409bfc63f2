import java.util.HashMap;
import java.util.Map;

/**
 * Interface components by key; the top 16 bits of a key hold the interface id.
 */
public class WidgetNodeTable
{
	final Map<Integer, UiComponent> components = new HashMap<>();

	void removeGroup(int interfaceId, int guard)
	{
		try
		{
			components.keySet().removeIf(key -> key >>> 16 == interfaceId);
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "WidgetNodeTable.removeGroup");
		}
	}

	UiComponent findComponent(int key, byte guard)
	{
		try
		{
			return components.get(key);
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "WidgetNodeTable.findComponent");
		}
	}
}
