// Stand-in for the host API's renderer projection: a plain top-down view, 1 canvas pixel per local unit.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import net.runelite.api.coords.LocalPoint;

public class Perspective
{
	// A tile is 128 local units.
	private static final int TILE_SIZE = 128;

	// The one-tile square centred on (x, y).
	public static Shape getClickbox(Client client, Model model, int orientation, int x, int y, int z)
	{
		// Ignores the model, orientation and z and gives a flat square; RuneLite projects the
		// model's shape.
		return new Rectangle(x - TILE_SIZE / 2, y - TILE_SIZE / 2, TILE_SIZE, TILE_SIZE);
	}

	public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset)
	{
		// Returns the point unchanged, ignoring plane and zOffset; RuneLite projects it through
		// the camera and gives null off-screen.
		return new Point(point.getX(), point.getY());
	}

	// The point moved left by half the text's width in g's font, so the text centres on it.
	public static Point getCanvasTextLocation(Client client, Graphics2D g, LocalPoint point, String text, int zOffset)
	{
		// Starts from the unprojected point, where RuneLite starts from the camera projection.
		return new Point(point.getX() - g.getFontMetrics().stringWidth(text) / 2, point.getY());
	}

	// The minimap shows 4 pixels per tile, one per 32 local units.
	public static Point localToMinimap(Client client, LocalPoint point)
	{
		// Divides by 32 with no reference to the player or camera; RuneLite places the point
		// relative to the player and gives null beyond the minimap's range.
		return new Point(point.getX() / 32, point.getY() / 32);
	}

	// The sizeX by sizeY tile rectangle centred on the point.
	public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset)
	{
		// A flat rectangle; RuneLite projects each corner at its tile height.
		int left = point.getX() - sizeX * TILE_SIZE / 2;
		int top = point.getY() - sizeY * TILE_SIZE / 2;
		int right = left + sizeX * TILE_SIZE;
		int bottom = top + sizeY * TILE_SIZE;
		return new Polygon(new int[]{left, right, right, left}, new int[]{top, top, bottom, bottom}, 4);
	}
}
