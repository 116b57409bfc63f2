// Stand-in for the host API's friends-chat member type.
package net.runelite.api;

/**
 * Empty here; RuneLite's FriendsChatMember extends ChatPlayer.
 */
public interface FriendsChatMember
{
}
