/*
 * The sentinel closes the ring at both ends, so adding and walking need no null checks.
 */
import net.runelite.api.Deque;

/**
 * A doubly linked list of nodes around a sentinel, walked with first and next. The cursor holds
 * the entry next will return, so the entry last returned may be unlinked during a walk.
 */
public class LinkedDeque implements Deque
{
	final Node sentinel = new Node();
	Node cursor;

	LinkedDeque()
	{
		sentinel.prev = sentinel;
		sentinel.next = sentinel;
	}

	void addLast(Node node)
	{
		// A node still in another list must be unlinked before it is added.
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		sentinel.prev = node;
	}

	Node first()
	{
		cursor = sentinel.next;
		return next();
	}

	Node next()
	{
		Node node = cursor;
		// The sentinel ends the walk; on an empty list, first returns null at once.
		if (node == sentinel)
		{
			return null;
		}

		cursor = node.next;
		return node;
	}
}
