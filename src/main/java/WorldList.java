/**
 * The world list last read, in its current sort order; null until one is read.
 */
public class WorldList
{
	/**
	 * client.getWorlds returns this array reference itself, so callers share it.
	 */
	static WorldEntry[] worlds;
}
