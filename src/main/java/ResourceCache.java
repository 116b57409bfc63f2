/*
 * Caps cached objects by count with an access-ordered LinkedHashMap.
 */
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Objects by long key. Past its size, the least recently used entry is dropped.
 */
public class ResourceCache
{
	final LinkedHashMap<Long, Object> entries;

	ResourceCache(int capacity)
	{
		// Access order: get moves an entry to the end, so the eldest is the least recently used.
		entries = new LinkedHashMap<Long, Object>(16, 0.75f, true)
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest)
			{
				// Checked after each put; e.g. with capacity 64, the 65th distinct key drops the
				// least recently used entry.
				return size() > capacity;
			}
		};
	}

	Object get(long key)
	{
		// Callers' int ids widen to long, so every key is a Long and lookups match puts.
		return entries.get(key);
	}

	void put(Object value, long key)
	{
		entries.put(key, value);
	}
}
