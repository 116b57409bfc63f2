// Stand-in for the host API's type for a spot animation placed in the scene.
package net.runelite.api;

/**
 * Empty here; RuneLite's GraphicsObject extends Renderable.
 */
public interface GraphicsObject
{
}
