/**
 * Each call allocates a fresh Position; nothing is reused, and the guard is ignored.
 */
public class Pools
{
	// A new position at the origin, for the caller to fill.
	static Position newPosition(int guard)
	{
		return new Position();
	}
}
