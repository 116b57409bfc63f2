// Stand-in for the host API's ground object.
package net.runelite.api;

/**
 * Does not extend TileObject, unlike RuneLite's GroundObject.
 */
public interface GroundObject
{
}
