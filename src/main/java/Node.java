/**
 * An entry of a LinkedDeque, with a key its owner gives it.
 */
public class Node
{
	long key;
	Node prev;
	Node next;

	// Leaves its list; harmless when not linked.
	void unlink()
	{
		// prev alone tells whether the node is linked; both links are cleared afterwards.
		if (prev != null)
		{
			prev.next = next;
			next.prev = prev;
			prev = null;
			next = null;
		}
	}
}
