// Stand-in for the host API's client interface: the host reads the game client through it.
package net.runelite.api;

import net.runelite.api.hooks.Callbacks;

/**
 * Declares only getCallbacks; RuneLite's Client declares many more.
 */
public interface Client
{
	Callbacks getCallbacks();
}
