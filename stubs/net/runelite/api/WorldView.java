// Stand-in for the host API's world view (one scene).
package net.runelite.api;

/**
 * Empty here; RuneLite's WorldView declares getId, getScene and more.
 */
public interface WorldView
{
}
