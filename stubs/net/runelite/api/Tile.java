// Stand-in for the host API's scene tile.
package net.runelite.api;

/**
 * Empty here; RuneLite's Tile declares getters for its objects and location.
 */
public interface Tile
{
}
