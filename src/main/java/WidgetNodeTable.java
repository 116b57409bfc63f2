/*
 * Holds interface components by int key and can drop a whole interface at once.
 */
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
		// The unsigned shift keeps keys with the top bit set from giving a negative id.
		components.keySet().removeIf(key -> key >>> 16 == interfaceId);
	}

	UiComponent findComponent(int key, byte guard)
	{
		return components.get(key);
	}
}
