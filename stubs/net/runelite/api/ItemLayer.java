// Stand-in for the host API's item layer: a tile's three stacked renderables.
package net.runelite.api;

/**
 * Does not extend TileObject, unlike RuneLite's ItemLayer.
 */
public interface ItemLayer
{
	Renderable getTop();

	Renderable getMiddle();

	Renderable getBottom();
}
