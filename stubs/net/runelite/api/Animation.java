// Stand-in for the host API's type for an animation sequence.
package net.runelite.api;

/**
 * Empty here; RuneLite's Animation declares methods.
 */
public interface Animation
{
}
