// Stand-in for the host API's friends list type.
package net.runelite.api;

/**
 * Empty here; RuneLite's extends NameableContainer<Friend>.
 */
public interface FriendContainer
{
}
