// Stand-in for the host API's type for an actor in the scene.
package net.runelite.api;

/**
 * Empty here; RuneLite's Actor declares many methods.
 */
public interface Actor
{
}
