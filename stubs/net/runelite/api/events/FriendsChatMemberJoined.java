// Stand-in for the host API's event: a member joined the friends chat.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

public class FriendsChatMemberJoined
{
	/**
	 * This stub has only a public field, where RuneLite's event provides getMember().
	 */
	public final FriendsChatMember member;

	public FriendsChatMemberJoined(FriendsChatMember member)
	{
		this.member = member;
	}
}
