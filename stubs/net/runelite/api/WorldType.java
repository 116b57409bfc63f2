// Stand-in for the host API's world types: one constant per bit of a world's type mask.
package net.runelite.api;

import java.util.EnumSet;

public enum WorldType
{
	MEMBERS(1),
	ALPHA(2),
	BETA(4),
	GAMMA(8),
	DELTA(16),
	EPSILON(32),
	ZETA(64),
	ETA(128),
	THETA(256),
	IOTA(512);

	private final int mask;

	WorldType(int mask)
	{
		this.mask = mask;
	}

	public static EnumSet<WorldType> fromMask(int mask)
	{
		EnumSet<WorldType> types = EnumSet.noneOf(WorldType.class);
		for (WorldType type : values())
		{
			if ((mask & type.mask) != 0)
			{
				types.add(type);
			}
		}
		return types;
	}

	public static int toMask(EnumSet<WorldType> types)
	{
		int mask = 0;
		for (WorldType type : types)
		{
			mask |= type.mask;
		}
		return mask;
	}
}
