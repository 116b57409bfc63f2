/*
 * A friends-chat member record. Each cached state can be reset to unknown on its own, getUsername
 * mirrors username(), and compareTo orders members by name key.
 */
import net.runelite.api.FriendsChatMember;

/**
 * A friends-chat member. Two cached states, null while unknown: whether the member is a friend,
 * and whether the member is ignored.
 */
public class FriendsChatMember2 extends FriendRecordFields implements FriendsChatMember
{
	Boolean friend;
	Boolean ignored;

	static void clearMark(FriendsChatMember2 m, byte guard)
	{
		m.friend = null;
	}

	static void clearFlag(FriendsChatMember2 m, byte guard)
	{
		m.ignored = null;
	}

	Username getUsername(int guard)
	{
		return username();
	}

	// Members are never sorted; this orders them by their names' keys.
	@Override
	public int compareTo(Object other)
	{
		// e.g. "Other_Player" and "other player" share a key and compare as 0; a null name throws.
		return name.key.compareTo(((FriendRecordBase) other).name.key);
	}
}
