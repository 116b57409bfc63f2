// Stand-in for the host API's event: the world list has been loaded.
package net.runelite.api.events;

import net.runelite.api.World;

public class WorldListLoad
{
	/**
	 * This stub has no getter, where RuneLite's event provides getWorlds().
	 */
	final World[] worlds;

	public WorldListLoad(World[] worlds)
	{
		this.worlds = worlds;
	}
}
