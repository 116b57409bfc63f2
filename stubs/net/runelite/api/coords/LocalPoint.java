// Stand-in for the host API's local point: a position in a world view's local units.
package net.runelite.api.coords;

import net.runelite.api.WorldView;

public class LocalPoint
{
	private final int x;
	private final int y;
	private final WorldView worldView;
	private final int worldViewId;

	public LocalPoint(int x, int y, WorldView worldView)
	{
		this.x = x;
		this.y = y;
		this.worldView = worldView;
		// The id is always 0 here; RuneLite takes it from the given view.
		this.worldViewId = 0;
	}

	public LocalPoint(int x, int y, int worldViewId)
	{
		this.x = x;
		this.y = y;
		this.worldView = null;
		this.worldViewId = worldViewId;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public WorldView getWorldView()
	{
		return worldView;
	}

	public int getWorldViewId()
	{
		return worldViewId;
	}
}
