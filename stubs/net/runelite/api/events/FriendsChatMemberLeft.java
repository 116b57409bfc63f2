// Stand-in for the host API's event: a member left the friends chat.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

public class FriendsChatMemberLeft
{
	/**
	 * This stub has only a public field, where RuneLite's event provides getMember().
	 */
	public final FriendsChatMember member;

	public FriendsChatMemberLeft(FriendsChatMember member)
	{
		this.member = member;
	}
}
