/**
 * Returns the current wall-clock time in milliseconds; the guard is ignored.
 */
public class Clock
{
	static long now(byte guard)
	{
		return System.currentTimeMillis();
	}
}
