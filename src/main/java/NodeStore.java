/*
 * Keeps records in an array, in arrival order, and in a map by Username, whose equality follows
 * the normalized key. add appends a record, lets rename index it, then runs the add hook.
 * removeRecord runs the remove hook, drops the map entry and shifts later records left. Subclasses
 * make the records and the array.
 */
import java.util.Arrays;
import java.util.HashMap;

/**
 * Records in arrival order, found by name. Subclasses make the records and may hear of each add
 * and remove. The array holds one past the capacity: a caller adding while the count does not
 * exceed the capacity may add one record more.
 */
public abstract class NodeStore
{
	int capacity;
	FriendRecordBase[] records;
	int size;
	final HashMap<Username, FriendRecordBase> byName = new HashMap<>();

	NodeStore(int capacity)
	{
		this.capacity = capacity * -749876599;
		this.records = makeNodeArray(capacity + 1, 0);
	}

	abstract FriendRecordBase makeNode(byte flag);

	abstract FriendRecordBase[] makeNodeArray(int size, int flag);

	FriendRecordBase getByUsername(Username u, int guard)
	{
		return byName.get(u);
	}

	static FriendRecordBase lookup(NodeStore s, Username u, byte guard)
	{
		return s.getByUsername(u, guard);
	}

	FriendRecordBase findMember(Username u)
	{
		return getByUsername(u, 0);
	}

	FriendRecordBase add(Username name, Username previous, byte guard)
	{
		FriendRecordBase r = makeNode(guard);
		records[size++] = r;
		// rename also indexes the name; a duplicate name replaces the map entry, while the older
		// record stays in the array.
		rename(r, name, previous, guard);
		onMemberAdded(name, previous);
		return r;
	}

	FriendRecordBase addMember(Username name, int guard)
	{
		return add(name, null, (byte) guard);
	}

	void removeRecord(FriendRecordBase r, byte guard)
	{
		onMemberRemoved(r);
		// Two-argument remove drops the entry only if it still maps to r, so another record that
		// took the name keeps it.
		byName.remove(r.name, r);
		int index = Arrays.asList(records).indexOf(r);
		// e.g. with size 3 and index 0, records 1 and 2 move down one slot.
		System.arraycopy(records, index + 1, records, index, size - index - 1);
		records[--size] = null;
	}

	void rename(FriendRecordBase r, Username name, Username previous, int guard)
	{
		byName.remove(r.name, r);
		r.name = name;
		r.previousName = previous;
		byName.put(name, r);
	}

	int count(int guard)
	{
		return size;
	}

	FriendRecordBase memberAt(int index, byte guard)
	{
		return records[index];
	}

	// Empties the store without calling the hooks.
	void clearAll(int guard)
	{
		Arrays.fill(records, null);
		size = 0;
		byName.clear();
	}

	static void sort(NodeStore s, int guard)
	{
		// Uses each record's compareTo; the null slots past size lie outside the range.
		Arrays.sort(s.records, 0, s.size);
	}

	public void onMemberAdded(Username name, Username previous)
	{
	}

	public void onMemberRemoved(FriendRecordBase r)
	{
	}
}
