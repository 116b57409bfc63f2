// Stand-in for the host API's wall object.
package net.runelite.api;

/**
 * Does not extend TileObject, unlike RuneLite's WallObject.
 */
public interface WallObject
{
}
