// Stand-in for the host API's friend type: one entry of the friends list.
package net.runelite.api;

/**
 * Empty here; RuneLite's Friend extends Nameable.
 */
public interface Friend
{
}
