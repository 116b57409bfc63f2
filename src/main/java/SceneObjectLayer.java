/*
 * Presents a stack of up to three scene entities (bottom, middle, top) through the ItemLayer and
 * TileObject interfaces. Position, plane, height and a packed hash are kept in fields, and the
 * getters derive the public values from them. The id and the world view id are both cut from the
 * hash. Canvas, minimap, text and tile positions all come from getLocalLocation() passed to
 * Perspective. A static loader fetches and caches struct definitions and posts an event for newly
 * identified ones.
 */
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;

import net.runelite.api.GameObject;
import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Renderable;
import net.runelite.api.TileObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.PostStructComposition;

public final class SceneObjectLayer implements ItemLayer, TileObject
{
	SceneEntity bottom;
	SceneEntity middle;
	SceneEntity top;
	int x;
	int y;
	public int plane;
	int z;
	int height;
	long hash;

	@Override
	public int getId()
	{
		// Takes the 32 bits starting at bit 20 of the hash; a hash of 7L << 20 gives id 7.
		return (int) (getHash() >>> 20 & 0xffffffffL);
	}

	@Override
	public int getX()
	{
		// The stored field times a fixed constant, with int overflow wrapping; getY, getZ,
		// getHeight and getHash follow the same pattern.
		return x * -279066337;
	}

	@Override
	public int getY()
	{
		return y * -1950426147;
	}

	@Override
	public LocalPoint getLocalLocation()
	{
		return new LocalPoint(getX(), getY(), getWorldViewId());
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		// A multi-tile game object reports the centre of its scene bounds, rounded down. Bounds
		// 10..12 give width 2 and centre 11, and bounds 10..11 give centre 10.
		if ((Object) this instanceof GameObject)
		{
			RsGameObject gameObject = (RsGameObject) (Object) this;
			int sceneMinX = gameObject.getSceneMinX();
			int sceneMinY = gameObject.getSceneMinY();
			int width = gameObject.getSceneMaxX() - sceneMinX;
			int depth = gameObject.getSceneMaxY() - sceneMinY;
			return WorldPoint.fromScene(ClientContext.client, sceneMinX + width / 2, sceneMinY + depth / 2, this.getPlane());
		}

		return WorldPoint.fromLocal(ClientContext.client, this.getX(), this.getY(), this.getPlane());
	}

	public WorldViewManager findWorldView() { return WorldViewManager.getById(getWorldViewId()); }

	@Override
	public WorldView getWorldView()
	{
		return findWorldView();
	}

	@Override
	public int getPlane()
	{
		return plane;
	}

	@Override
	public Shape getClickbox()
	{
		Area area = new Area();

		// Each non-null layer model adds its own projected clickbox to the union. If every layer
		// is skipped, the result is an empty Area, not null.
		for (SceneEntity layer : new SceneEntity[]{getTopLayer(), getMiddleLayer(), getBottomLayer()})
		{
			if (layer == null)
			{
				continue;
			}

			SceneModel model = layer.getModel();

			if (model == null)
			{
				continue;
			}

			// Models are projected at the object's z minus its height.
			Shape clickbox = Perspective.getClickbox(ClientContext.client, model, 0, getX(), getY(), getZ() - getHeight());
			if (clickbox != null)
			{
				area.add(new Area(clickbox));
			}
		}

		return area;
	}

	public void setPlane(int plane)
	{
		this.plane = plane;
	}

	@Override
	public Point getCanvasLocation()
	{
		return getCanvasLocation(0);
	}

	public int getWorldViewId()
	{
		// the top 12 bits of the hash hold the world view id; 4095 stands for none
		int i = (int) (getHash() >> 52 & 0xfffL);
		// The arithmetic shift is masked to 12 bits, so the sign of the hash cannot leak into the
		// result.
		if (i == 4095L)
		{
			i = -1;
		}

		return i;
	}

	@Override
	public Point getCanvasLocation(int zOffset)
	{
		return Perspective.localToCanvas(ClientContext.client, getLocalLocation(), getPlane(), zOffset);
	}

	@Override
	public Point getCanvasTextLocation(Graphics2D g, String text, int zOffset)
	{
		return Perspective.getCanvasTextLocation(ClientContext.client, g, getLocalLocation(), text, zOffset);
	}

	@Override
	public Point getMinimapLocation()
	{
		return Perspective.localToMinimap(ClientContext.client, getLocalLocation());
	}

	@Override
	public Polygon getCanvasTilePoly()
	{
		int sizeX = 1;
		int sizeY = 1;

		if ((Object) this instanceof GameObject)
		{
			RsGameObject gameObject = (RsGameObject) (Object) this;
			// Scene bounds are inclusive, so bounds 10..12 cover 3 tiles.
			sizeX = gameObject.getSceneMaxX() - gameObject.getSceneMinX() + 1;
			sizeY = gameObject.getSceneMaxY() - gameObject.getSceneMinY() + 1;
		}

		return Perspective.getCanvasTileAreaPoly(ClientContext.client, getLocalLocation(), sizeX, sizeY, getPlane(), 0);
	}

	@Override
	public Renderable getTop()
	{
		return getTopLayer();
	}

	@Override
	public Renderable getMiddle()
	{
		return getMiddleLayer();
	}

	@Override
	public Renderable getBottom()
	{
		return getBottomLayer();
	}

	@Override
	public int getZ()
	{
		return z * 1432977343;
	}

	static final int STATE_FOUR = 4;

	public static final int STATE_SEVEN = 7;

	public static final int STATE_NINE = 9;

	static final int STATE_THIRTEEN = 13;

	SceneObjectLayer()
	{
	}

	public int getHeight()
	{
		return height * 314893951;
	}

	public long getHash()
	{
		return hash * 3036212681244980719L;
	}

	public SceneEntity getTopLayer()
	{
		return top;
	}

	public SceneEntity getMiddleLayer()
	{
		return middle;
	}

	public SceneEntity getBottomLayer()
	{
		return bottom;
	}

	/**
	 * Looks in the cache first, then reads file id from archive 34. Any RuntimeException is
	 * rethrown wrapped with a fixed tag.
	 */
	public static StructDefinition loadStructComposition(int id, int dummy)
	{
		int check = 2102457966;
		StructDefinition composition;
		try
		{
			// Only a cache miss reads the archive.
			StructDefinition cached = (StructDefinition) StructDefinition.cache.get(id);
			if (null != cached)
			{
				// always false; guards against tampering with the call
				if (check != 2102457966)
				{
					throw new IllegalStateException();
				}
				composition = cached;
			}
			else
			{
				byte[] data = StructDefinition.archive.getFile(34, id);
				StructDefinition decoded = new StructDefinition();
				// If the file is missing, the undecoded default object is still post-decoded and
				// cached, so later calls return it from the cache.
				if (null != data)
				{
					StructDefinition.decode(decoded, new Buffer(data), -1994852952);
				}
				decoded.postDecode(-1708629111);
				StructDefinition.cache.put(decoded, id);
				composition = decoded;
			}
		}
		catch (RuntimeException e)
		{
			// Only RuntimeExceptions from the lookup and decode are wrapped; the id handling below
			// runs outside the try.
			throw ErrorReporter.wrap(e, new StringBuilder().append("jc.ap(").append(')').toString());
		}

		// The struct id is set and the PostStructComposition event is posted through the client
		// callbacks only while getId() reports -1.
		if (composition.getId() == -1)
		{
			composition.id = id;
			PostStructComposition postStructComposition = new PostStructComposition();
			postStructComposition.setStructComposition(composition);
			ClientContext.client.getCallbacks().post(postStructComposition);
		}
		return composition;
	}

}
