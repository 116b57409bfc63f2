/**
 * The world type bits of a WorldEntry's type mask.
 */
public enum WorldFlag
{
	/**
	 * Each value is one distinct bit, so flags combine with | and are tested with &.
	 */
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

	final int mask;

	WorldFlag(int mask)
	{
		this.mask = mask;
	}

	int getMask(byte guard)
	{
		return mask;
	}
}
