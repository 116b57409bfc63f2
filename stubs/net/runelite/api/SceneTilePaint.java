// Stand-in for the host API's tile paint (flat tile).
package net.runelite.api;

/**
 * Empty here; RuneLite's SceneTilePaint declares many methods.
 */
public interface SceneTilePaint
{
}
