// Stand-in for the host API's game object on a tile.
package net.runelite.api;

/**
 * Does not extend TileObject, unlike RuneLite's GameObject.
 */
public interface GameObject
{
}
