// Stand-in for the host API's queue type, through which the host reads a client list.
package net.runelite.api;

/**
 * Not generic here; RuneLite's Deque<T> is Iterable<T>.
 */
public interface Deque
{
}
