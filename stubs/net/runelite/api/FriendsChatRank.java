// Stand-in for the host API's friends-chat rank: one constant per rank value the chat sends.
package net.runelite.api;

public enum FriendsChatRank
{
	NONE(-1),
	FRIEND(0),
	LEVEL1(1),
	LEVEL2(2),
	LEVEL3(3),
	LEVEL4(4),
	LEVEL5(5),
	LEVEL6(6),
	OWNER(7);

	private final int value;

	FriendsChatRank(int value)
	{
		this.value = value;
	}

	// The rank with that value, or null for a value no rank has.
	public static FriendsChatRank valueOf(int value)
	{
		for (FriendsChatRank rank : values())
		{
			if (rank.value == value)
			{
				return rank;
			}
		}

		return null;
	}
}
