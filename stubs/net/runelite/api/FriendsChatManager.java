// Stand-in for the host API's view of the friends chat the player is in.
package net.runelite.api;

/**
 * Does not extend NameableContainer<FriendsChatMember>, unlike RuneLite's.
 */
public interface FriendsChatManager
{
	String getName();

	String getOwner();

	FriendsChatRank getMyRank();

	FriendsChatRank getKickRank();
}
