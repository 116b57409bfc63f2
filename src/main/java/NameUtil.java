/**
 * Normalizes names for display and comparison; the guard is ignored.
 */
public class NameUtil
{
	// Underscores and non-breaking spaces become spaces and the ends are trimmed; null stays null.
	static String normalize(String s, int guard)
	{
		return s == null ? null : s.replace('_', ' ').replace('\u00a0', ' ').trim();
	}
}
