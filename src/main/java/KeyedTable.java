/*
 * A HashMap wrapper; get and lookup both return null for an absent key.
 */
import java.util.HashMap;

// A map from int keys to entries.
public class KeyedTable
{
	final HashMap<Integer, Object> entries = new HashMap<>();

	Object get(int key)
	{
		return entries.get(key);
	}

	Object lookup(int key)
	{
		return get(key);
	}
}
