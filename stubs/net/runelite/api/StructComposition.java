// Stand-in for the host API's struct type: a struct definition the client hands to the host.
package net.runelite.api;

/**
 * Empty here; RuneLite's StructComposition declares getId and value getters.
 */
public interface StructComposition
{
}
