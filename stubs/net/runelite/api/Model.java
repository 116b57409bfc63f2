// Stand-in for the host API's type for a rendered model.
package net.runelite.api;

/**
 * Empty here; RuneLite's Model extends Renderable.
 */
public interface Model
{
}
