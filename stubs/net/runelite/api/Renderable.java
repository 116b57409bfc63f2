// Stand-in for the host API's drawable scene element.
package net.runelite.api;

/**
 * Empty here; RuneLite's Renderable declares getModel and other methods.
 */
public interface Renderable
{
}
