// Stand-in for the host API's world point: a tile and its plane.
package net.runelite.api.coords;

import net.runelite.api.Client;

public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	private WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public static WorldPoint fromScene(Client client, int x, int y, int plane)
	{
		// Returns the scene coordinates unchanged; RuneLite adds the client's base X and Y.
		return new WorldPoint(x, y, plane);
	}

	// A local coordinate is 128 units a tile.
	public static WorldPoint fromLocal(Client client, int x, int y, int plane)
	{
		// Only shifts out the 128-unit tile size; RuneLite also adds the client's base X and Y.
		return new WorldPoint(x >> 7, y >> 7, plane);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}
}
