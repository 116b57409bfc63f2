/*
 * Tests the scene code through its static entry points and public fields: projecting local
 * coordinates to the screen, tile and object-layer getters, PNG decoding, the entity overlap pass,
 * target lookups across world views, and route matching. Many client fields hold a value times an
 * odd multiplier. Tests write those fields through stored() and read them back by multiplying, as
 * project() does. Helpers build views with flat height maps and entities of type E. scene() and
 * put() reset and fill shared static state, so each test sets everything it reads before
 * asserting.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class SceneTest
{
	// The stored form of v for a field read as field * r.
	static long stored(long v, long r)
	{
		long i = r;
		// Each Newton step i = i * (2 - r * i) doubles the number of correct low bits of r's
		// inverse mod 2^64. An odd r squared is 1 mod 8, so starting from r gives 3 bits, and six
		// steps give more than 64. The stored value times r then wraps back to v; for example,
		// stored(1, 3) * 3 == 1. r must be odd, because an even r has no inverse.
		for (int k = 0; k < 6; k++) i *= 2 - r * i;
		return v * i;
	}

	static int stored(int v, int r)
	{
		// The low 32 bits of the 64-bit inverse are the inverse mod 2^32, so the truncated value
		// times r still wraps to v in int arithmetic.
		return (int) stored(v, (long) r);
	}

	/**
	 * A minimal entity at local (x, z) with size 1. getModel builds a new model on each call, and
	 * the other model getters give null.
	 */
	static class E extends SceneEntity implements TrackedObject
	{
		E(WorldViewManager w, int x, int z, EntityType t)
		{
			worldView = w;
			position = Positions.of(x, 0, z, 0);
			shape = new EntityShape();
			shape.size = 1;
			type = t;
		}

		protected SceneModel getModel() { return new SceneModel(1, 0); }
		protected SceneModel getDefaultModel() { return null; }
		protected SceneModel getModelForFrame(byte b) { return null; }
	}

	static WorldViewManager view(int id, int size)
	{
		WorldViewManager v = new WorldViewManager(id);
		// Two planes of size by size heights, all zero until a test sets one.
		v.tileHeights = new int[2][size][size];
		return v;
	}

	static int[] project(WorldViewManager v, int x, int y)
	{
		SceneGraphicsObject.worldToScreen(v, x, y, 10, 10, 20, (byte) 0);
		// Each output is read back through its multiplier; a point that is not projected reads as
		// -1, -1 in the asserts below.
		return new int[]{client.projectedX * 2046643965, client.projectedY * 319882977};
	}

	@Test
	void worldToScreen()
	{
		WorldViewManager v = view(0, 20);
		v.plane = stored(1, 792933123);
		v.tileHeights[1][10][10] = -80;
		CameraXHolder.cameraX = stored(1000, 1902216119);
		CameraYHolder.cameraY = stored(500, -113374809);
		SceneStatics.cameraHeight = stored(-300, 2037321977);
		// Zero needs no stored(), because 0 times any inverse is 0.
		CameraPitchHolder.cameraPitch = CameraYawHolder.cameraYaw = 0;
		client.viewportZoom = stored(512, 1874270005);
		client.viewportWidth = stored(765, -8548079);
		client.viewportHeight = stored(503, 819474861);
		// Camera at (1000, 500) with height -300, zero yaw and pitch, on a 765 by 503 viewport at
		// zoom 512.
		assertArrayEquals(new int[]{412, 347}, project(v, 1064, 1564));
		int[] off = {-1, -1};
		// y = 549 is off-screen while y = 550 on the next assert is projected, so the cut-off lies
		// between them.
		assertArrayEquals(off, project(v, 1064, 549));
		assertArrayEquals(new int[]{-8547, 2299}, project(v, 128, 550));
		// With a null view, x = 127, x = 13057 and y = 13057 come back off-screen rather than
		// failing, while x = 128 above was projected.
		assertArrayEquals(off, project(null, 127, 1564));
		assertArrayEquals(off, project(null, 13057, 1564));
		assertArrayEquals(off, project(null, 1064, 13057));
		CameraYawHolder.cameraYaw = stored(1536, -120825281);
		assertArrayEquals(new int[]{-8130, 1851}, project(v, 1064, 1564));
		// Yaw is cleared again so the pitch case checks pitch alone.
		CameraYawHolder.cameraYaw = 0;
		CameraPitchHolder.cameraPitch = stored(512, -53317489);
		assertArrayEquals(new int[]{545, -2472}, project(v, 1064, 1564));
	}

	@Test
	void tileGetters()
	{
		SceneTile t = new SceneTile(2, 5, 6);
		RsGroundObject g = new RsGroundObject();
		t.setGroundObject(g);
		t.decorativeObject = new RsDecorativeObject();
		assertEquals(2, t.getPlane());
		assertEquals(2, t.getRenderLevel());
		assertSame(g, t.getGroundObject());
		assertEquals(5, t.getGameObjects().length);
		SceneGrid grid = new SceneGrid();
		// Tiles are indexed [plane][x][y], so the swapped lookup (2, 6, 5) below hits an empty
		// cell and gives null.
		grid.tiles = new SceneTile[3][8][8];
		grid.tiles[2][5][6] = t;
		assertSame(t.decorativeObject, t.getDecorativeObject());
		assertSame(t.decorativeObject, SceneUtils.getDecorativeObject(grid, 2, 5, 6));
		assertNull(SceneUtils.getDecorativeObject(grid, 2, 6, 5));
		// Local coordinates are tile centres, x * 128 + 64: 5 gives 704 and 6 gives 832. The world
		// location equals the scene tile because WorldPoint.fromScene returns its coordinates
		// unchanged.
		assertEquals(List.of(5, 6, 704, 832, 5, 6, 2), List.of(t.getSceneLocation().getX(), t.getSceneLocation().getY(), t.getLocalLocation().getX(),
			t.getLocalLocation().getY(), t.getWorldLocation().getX(), t.getWorldLocation().getY(), t.getWorldLocation().getPlane()));
		// With no item layer the result is an empty list, not null.
		assertEquals(List.of(), t.getGroundItems());
		SceneTile u = new SceneTile(0, 1, 3);
		u.itemLayer = new SceneObjectLayer();
		u.itemLayer.top = new E(null, 0, 0, null);
		u.itemLayer.bottom = new E(null, 0, 0, null);
		assertEquals(List.of(u.itemLayer.top, u.itemLayer.bottom), u.getGroundItems());
		// The same centre rule gives 1 * 128 + 64 = 192 and 3 * 128 + 64 = 448.
		assertEquals(List.of(1, 3, 192, 448), List.of(u.getSceneLocation().getX(), u.getSceneLocation().getY(), u.getLocalLocation().getX(), u.getLocalLocation().getY()));
	}

	@Test
	void decodeImage() throws Exception
	{
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		// Alpha 0x80 and colour i * 0x102030 make every pixel different and check that alpha is
		// carried.
		for (int i = 0; i < 6; i++) img.setRGB(i % 3, i / 3, 0x80000000 | i * 0x102030);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		PixelImage p = SceneTile.decodeImage(out.toByteArray(), 0);
		assertEquals(3, p.width);
		assertEquals(2, p.height);
		// pixels is row-major: index i is column i % 3, row i / 3, and holds the same ARGB int
		// that getRGB gives.
		for (int i = 0; i < 6; i++) assertEquals(img.getRGB(i % 3, i / 3), p.pixels[i]);
		// Bytes that are not an image give an empty 0 by 0 result, not null or an exception.
		p = SceneTile.decodeImage(new byte[]{1, 2, 3}, 0);
		assertEquals(0, p.width + p.height + p.pixels.length);
	}

	static WorldViewManager cur;
	static WorldViewManager other;

	static void scene(int limit)
	{
		// cur (id 0) becomes the current world view and other has id 5; limit goes into
		// maxEntityChecks, the level is 0 and the player list is emptied.
		cur = view(0, 1);
		other = view(5, 1);
		client.currentWorldViewId = 0;
		client.maxEntityChecks = stored(limit, 1605014271);
		client.currentLevel = 0;
		client.playerList.count = 0;
	}

	static E put(WorldViewManager w, int x, boolean preset, EntityType t)
	{
		E e = new E(w, x, 640, t);
		e.overlapping = preset;
		// Every entity is registered in cur's tables whatever its own view w. Its key is one past
		// the current index count, so keys run 1, 2, 3 in put order.
		int k = cur.entityIndices.values.length + 1;
		cur.entityIndices.values = Arrays.copyOf(cur.entityIndices.values, k);
		cur.entityIndices.values[k - 1] = k;
		cur.entities.entries.put(k, e);
		return e;
	}

	static boolean link(E e)
	{
		// Runs one PRIMARY pass over cur and reports e's flag afterwards.
		SceneTile.updateEntities(cur, EntityType.PRIMARY, (byte) 1);
		return e.overlapping;
	}

	@Test
	void updateEntities()
	{
		scene(9);
		E skipped = put(cur, 640, true, EntityType.PRIMARY);
		E a = put(other, 640, false, EntityType.PRIMARY);
		E far = put(other, 5000, true, EntityType.PRIMARY);
		E c = put(other, 640, true, EntityType.SECONDARY);
		PlayerEntity p = new PlayerEntity();
		p.x = stored(600, 1601824715);
		p.y = stored(650, -1516248195);
		// One player at (600, 650), stored under key 7 and listed as the only player index.
		cur.players.entries.put(7, p);
		client.playerList.indices = new int[]{7};
		client.playerList.count = stored(1, -2126448481);
		// link(a) runs first in the && chain, so the later operands read flags set by that pass. a
		// is set, far at x 5000 is cleared, skipped in the current view and SECONDARY c keep their
		// preset true.
		assertTrue(link(a) && skipped.overlapping && !far.overlapping && c.overlapping);
		SceneTile.updateEntities(cur, EntityType.SECONDARY, (byte) 1);
		// The SECONDARY pass then clears c.
		assertFalse(c.overlapping);
	}

	@Test
	void updateEntitiesRules()
	{
		scene(1);
		put(cur, 3000, false, EntityType.PRIMARY);
		E a = put(other, 640, true, EntityType.PRIMARY);
		E b = put(other, 5000, true, EntityType.PRIMARY);
		NpcActor n = new NpcActor();
		n.x = stored(650, 1601824715);
		n.y = stored(650, -1516248195);
		n.definition = new NpcDefinition();
		n.definition.entries = new Object[]{null};
		cur.npcs.entries.put(3, n);
		cur.npcIndices.values = new int[]{3};
		// With one null definition entry the NPC at (650, 650) does not set a. Under a limit of 1,
		// b keeps its preset true, unlike far in the test above.
		assertFalse(link(a));
		assertTrue(b.overlapping);
		// A second, non-null entry makes the same NPC set a.
		n.definition.entries = new Object[]{null, "x"};
		assertTrue(link(a));
		scene(9);
		a = put(other, 640, true, EntityType.PRIMARY);
		b = put(view(6, 1), 760, true, EntityType.PRIMARY);
		// b is in a third view, id 6, at x 760. Scene level 1 leaves a unset; level 0, the current
		// level, sets it.
		b.worldView.scene.level = 1;
		assertFalse(link(a));
		b.worldView.scene.level = 0;
		assertTrue(link(a));
	}

	@Test
	void objectLayer()
	{
		ClientContext.client = new client();
		WorldViewManager w = new WorldViewManager(9);
		SceneObjectLayer l = new SceneObjectLayer();
		// The hash carries 9 in the bits from 52 up and 7 in the bits from 20 up, read back below
		// as world view id 9 and id 7.
		l.hash = stored(9L << 52 | 7L << 20, 3036212681244980719L);
		l.x = stored(640, -279066337);
		l.y = stored(1280, -1950426147);
		l.z = stored(-50, 1432977343);
		l.height = stored(10, 314893951);
		l.plane = 1;
		l.top = new E(w, 0, 0, EntityType.PRIMARY);
		assertEquals(7, l.getId());
		// The world view is taken from the top entity, w.
		assertSame(w, l.getWorldView());
		assertEquals(9, l.getLocalLocation().getWorldViewId());
		assertEquals(640, l.getLocalLocation().getX());
		// World y is 1280 >> 7 = 10.
		assertEquals(10, l.getWorldLocation().getY());
		Rectangle tile = new Rectangle(576, 1216, 128, 128);
		// The clickbox and tile polygon are the one-tile square centred on (640, 1280), spanning
		// 576 to 704 by 1216 to 1344.
		assertEquals(tile, l.getClickbox().getBounds());
		assertEquals(tile, l.getCanvasTilePoly().getBounds());
		assertEquals(1280, l.getCanvasLocation().getY());
		// 1280 / 32 = 40 on the minimap.
		assertEquals(40, l.getMinimapLocation().getY());
		// Empty text has width 0, so the text point stays at x 640.
		assertEquals(640, l.getCanvasTextLocation(new BufferedImage(1, 1, 1).createGraphics(), "", 0).getX());
		assertSame(l.top, l.getTop());
		assertNull(l.getBottom());
		l.top = null;
		// 4095 in the top field reads as world view id -1; with no top entity the clickbox has
		// empty bounds.
		l.hash = stored(4095L << 52, 3036212681244980719L);
		assertEquals(-1, l.getWorldViewId());
		assertTrue(l.getClickbox().getBounds().isEmpty());
	}

	static WorldViews views;
	static WorldViewManager main;
	static WorldViewManager boat;

	static float[] target(int key, int x, int y)
	{
		Position p = WorldEntry.buildTarget(key, x, y, 1, views, 0);
		return new float[]{p.x, p.y, p.z};
	}

	@Test
	void buildTarget()
	{
		views = new WorldViews();
		// main has id -1 and 104 by 104 tiles; boat has id 3, 4 by 4 tiles and base (50, 60).
		views.views.add(main = view(-1, 104));
		views.views.add(boat = view(3, 4));
		boat.baseX = stored(50, -714035305);
		boat.baseY = stored(60, 1634749657);
		main.tileHeights[1][7][15] = -30;
		main.tileHeights[1][10][20] = -50;
		boat.tileHeights[1][1][2] = -70;
		main.sceneEntities.entries.put(4, new E(main, 1000, 2000, EntityType.PRIMARY));
		boat.indexedObjects.entries.put(2, new E(boat, 200, 300, EntityType.PRIMARY));
		// Key 5 finds main's entity stored under 4, at (1000, 2000). Its y is the plane-1 height
		// of tile (1000 >> 7, 2000 >> 7) = (7, 15), which is -30.
		assertArrayEquals(new float[]{1000, -30, 2000}, target(5, 0, 0));
		// Key -3 finds boat's object stored under 2, at (200, 300), over boat tile (1, 2) with
		// height -70.
		assertArrayEquals(new float[]{200, -70, 300}, target(-3, 0, 0));
		// Key 0 uses tile (10, 20) directly, giving centre (1344, 2624) and height -50.
		assertArrayEquals(new float[]{1344, -50, 2624}, target(0, 10, 20));
		ViewTransform t = new ViewTransform();
		t.offsetX = 6400;
		t.offsetZ = 7680;
		// The transform is stored under 3, the boat's id.
		main.transforms.entries.put(3, t);
		// Tile (51, 62) minus the boat base (50, 60) is boat tile (1, 2), centre (192, 320),
		// height -70. The offsets then give 6400 + 192 = 6592 and 7680 + 320 = 8000.
		assertArrayEquals(new float[]{6592, -70, 8000}, target(0, 51, 62));
		// The boat object moves by the same offsets: 200 + 6400 and 300 + 7680.
		assertArrayEquals(new float[]{6600, -70, 7980}, target(-3, 0, 0));
		// Unmatched key -9 gives the key-0 result, and main's tile is not offset.
		assertArrayEquals(new float[]{1344, -50, 2624}, target(-9, 10, 20));
	}

	@Test
	void routeMatches()
	{
		SceneUtils u = new SceneUtils();
		u.destX = stored(12, -1407500511);
		u.destY = stored(34, -475324681);
		// All three matchers accept the destination tile (12, 34) and reject a step of one in
		// either axis.
		assertTrue(u.matchesTile(1, 12, 34, null, 0) && u.matchesArea(1, 12, 34, null) && u.matchesExact(1, 12, 34, null));
		assertFalse(u.matchesTile(1, 12, 35, null, 0) || u.matchesTile(1, 11, 34, null, 0));
		assertFalse(u.matchesArea(1, 12, 35, null) || u.matchesArea(1, 11, 34, null));
		assertFalse(u.matchesExact(1, 12, 35, null) || u.matchesExact(1, 11, 34, null));
	}
}
