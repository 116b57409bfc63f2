// Stand-in for the host API's object on a tile: its id, position and on-screen shapes.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/**
 * Has no getHash, which RuneLite's TileObject declares.
 */
public interface TileObject
{
	int getId();

	int getX();

	int getY();

	int getZ();

	int getPlane();

	LocalPoint getLocalLocation();

	WorldPoint getWorldLocation();

	WorldView getWorldView();

	Shape getClickbox();

	Point getCanvasLocation();

	Point getCanvasLocation(int zOffset);

	Point getCanvasTextLocation(Graphics2D g, String text, int zOffset);

	Point getMinimapLocation();

	Polygon getCanvasTilePoly();
}
