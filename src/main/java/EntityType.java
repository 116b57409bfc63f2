// The kinds of world entity; only PRIMARY entities get the overlap test.
public enum EntityType
{
	/**
	 * Declared first, so its ordinal is 0.
	 */
	PRIMARY,
	SECONDARY
}
