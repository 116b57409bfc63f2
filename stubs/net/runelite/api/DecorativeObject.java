// Stand-in for the host API's decorative wall object.
package net.runelite.api;

/**
 * Does not extend TileObject, unlike RuneLite's DecorativeObject.
 */
public interface DecorativeObject
{
}
