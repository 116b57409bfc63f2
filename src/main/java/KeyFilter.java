/**
 * Tells entity keys from the tile key; negative keys are also accepted.
 */
public class KeyFilter
{
	// Key 0 names no entity: the target is a tile.
	static boolean accepts(int key, short guard)
	{
		return key != 0;
	}
}
