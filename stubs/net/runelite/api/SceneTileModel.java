// Stand-in for the host API's tile model (shaped tile).
package net.runelite.api;

/**
 * Empty here; RuneLite's SceneTileModel declares many methods.
 */
public interface SceneTileModel
{
}
