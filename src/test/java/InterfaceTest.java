/*
 * Checks interface closing, component redraw flagging, toggles, opacity, effect spawning and small
 * formatting helpers by setting client and SceneStatics statics directly. host installs callbacks
 * that log each post as text, and scene resets the redraw cycle, redraw flags, widget flags, root
 * interface and widget table so every test starts from a known state. Scaled fields are written
 * through the multipliers the tests pair them with.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.Test;

class InterfaceTest
{
	/**
	 * Static because host is static; host clears it before each use.
	 */
	static final List<Object> posted = new ArrayList<>();

	// The host's part: callbacks that record each post.
	static void host()
	{
		client c = new client();
		c.callbacks = new Callbacks()
		{
			public void post(Object event)
			{
				posted.add("post:" + event);
			}

			public void postDeferred(Object event)
			{
				posted.add("postDeferred:" + event);
			}
		};
		ClientContext.client = c;
		posted.clear();
	}

	static void scene(int cycle, int root)
	{
		client.redrawCycle = cycle * -1752676027;
		client.rootsToRedraw = new boolean[100];
		client.widgetFlags = new LinkedDeque();
		client.rootInterface = root * 1907545195;
		SceneStatics.widgetNodes = new WidgetNodeTable();
	}

	static UiComponent comp(int key, int drawCycle, int root)
	{
		UiComponent c = new UiComponent();
		c.drawCycle = drawCycle * -89425709;
		c.rootIndex = root * -1058398199;
		SceneStatics.widgetNodes.components.put(key, c);
		return c;
	}

	static FlagNode flag(long key)
	{
		FlagNode f = new FlagNode();
		f.key = key;
		client.widgetFlags.addLast(f);
		return f;
	}

	static List<Long> flagKeys()
	{
		List<Long> keys = new ArrayList<>();
		for (Node n = client.widgetFlags.first(); n != null; n = client.widgetFlags.next())
		{
			keys.add(n.key);
		}
		return keys;
	}

	static OpenInterface open(LinkedDeque list, int id, int parentKey)
	{
		OpenInterface node = new OpenInterface();
		node.interfaceId = id * 1125340105;
		// The node's key is its parent component's key, through which closing finds the parent
		// whose root it redraws.
		node.key = parentKey;
		list.addLast(node);
		return node;
	}

	@Test
	void closeInterface()
	{
		host();
		scene(40, 9);
		// Parent of the closed interface, drawn this cycle at root 7.
		comp(3 << 16 | 1, 40, 7);
		// Widget of interface 5, keyed with 5 above bit 16.
		comp(5 << 16 | 2, 40, 20);
		// Component of root interface 9, drawn at a stale cycle.
		comp(9 << 16, 1, 11);
		// Flags whose bits from 48 up equal 5 belong to interface 5; 6 << 48 and a bare 5 do not.
		flag(5L << 48 | 4);
		flag(6L << 48);
		flag(5L);
		flag(5L << 48);
		LinkedDeque list = new LinkedDeque();
		OpenInterface node = open(list, 5, 3 << 16 | 1);
		SceneUtils.closeInterface(node, true, (byte) 0);
		assertEquals(List.of("post:" + node), posted);
		assertNull(list.first());
		// removeWidgets true drops interface 5's components.
		assertFalse(SceneStatics.widgetNodes.components.containsKey(5 << 16 | 2));
		assertEquals(List.of(6L << 48, 5L), flagKeys());
		// Root 7 is marked through the drawn parent and root 11 through the root interface, while
		// the removed widget's root 20 stays clear.
		assertTrue(client.rootsToRedraw[7]);
		assertTrue(client.rootsToRedraw[11]);
		assertFalse(client.rootsToRedraw[20]);
	}

	@Test
	void closeKeepsWidgetsAndSkipsStaleParentAndAbsentRoot()
	{
		host();
		scene(40, -1);
		comp(3 << 16 | 1, 39, 7);
		comp(5 << 16 | 2, 40, 20);
		flag(5L << 48);
		// With removeWidgets false the widget survives, yet interface 5's flags are still removed;
		// a parent drawn at 39 against cycle 40 and root interface -1 mark nothing.
		SceneUtils.closeInterface(open(new LinkedDeque(), 5, 3 << 16 | 1), false, (byte) 0);
		assertTrue(SceneStatics.widgetNodes.components.containsKey(5 << 16 | 2));
		assertEquals(List.of(), flagKeys());
		assertArrayEquals(new boolean[100], client.rootsToRedraw);
		// A null node surfaces as a RuntimeException wrapping the NullPointerException.
		RuntimeException e = assertThrows(RuntimeException.class, () -> SceneUtils.closeInterface(null, true, (byte) 0));
		assertInstanceOf(NullPointerException.class, e.getCause());
	}

	@Test
	void flagUpdateAndListener()
	{
		scene(12, -1);
		// Only a component drawn in the current redraw cycle marks its root; drawn at 11 against
		// 12 marks nothing, and null is ignored.
		NodeTable.flagUpdate(comp(1, 12, 4), 0);
		NodeTable.flagUpdate(comp(2, 11, 5), 0);
		NodeTable.flagUpdate(null, 0);
		assertTrue(client.rootsToRedraw[4]);
		assertFalse(client.rootsToRedraw[5]);
		UpdateListener listener = new UpdateListener() {};
		NodeTable.setListener(listener, 0);
		assertSame(listener, ListenerRegistry.listener);
	}

	@Test
	void applyToggle()
	{
		ViewState v = new ViewState();
		v.available = true;
		v.layoutValue = 77 * -1336085967;
		// Enabling while available activates and returns true without touching appliedA.
		assertTrue(ToggleState.applyToggle(v, true));
		assertTrue(v.active);
		assertEquals(0, v.appliedA);
		// Disabling copies layoutValue 77 into both applied fields.
		assertTrue(ToggleState.applyToggle(v, false));
		assertEquals(77, v.appliedA);
		assertEquals(77, v.appliedB);
	}

	@Test
	void toggleReappliesWhenInactiveAndNeedsAvailability()
	{
		ViewState v = new ViewState();
		v.layoutValue = 5 * -1336085967;
		// Unavailable: enabling returns false and stays inactive but still writes appliedB;
		// disabling still writes appliedA.
		assertFalse(ToggleState.applyToggle(v, true));
		assertFalse(v.active);
		assertEquals(5, v.appliedB);
		v.appliedA = v.appliedB = 0;
		assertFalse(ToggleState.applyToggle(v, false));
		assertEquals(5, v.appliedA);
	}

	@Test
	void opacityAndEffect()
	{
		OpacityControl o = new OpacityControl();
		SceneUtils.setOpacity(o, 0.25);
		assertEquals(0.25, o.applied);
		EffectSpec s = new EffectSpec();
		s.type = 2 * 1998379665;
		s.originX = 30 * -1063669671;
		s.originY = 40 * 1630110915;
		s.width = 50 * 1459680937;
		s.height = 60 * -670695453;
		s.rotation = 512 * -1487372709;
		s.label = "lbl";
		s.tag = s;
		EffectRenderer.drawn.clear();
		// The null spec draws nothing; the other draws one record with its fields read back plain,
		// followed by the two extra arguments.
		SceneUtils.spawnEffect(s, 7, -8, 0);
		SceneUtils.spawnEffect(null, 7, -8, 0);
		assertEquals(1, EffectRenderer.drawn.size());
		assertArrayEquals(new Object[] {2, 30, 40, 50, 60, 512, "lbl", s, 7, -8}, EffectRenderer.drawn.get(0));
	}

	@Test
	void smallHelpers()
	{
		int g = Integer.MIN_VALUE;
		// Below 100000 a count is shown whole in yellow, then in white thousands, then in green
		// millions, truncated, as 12345678 gives 12M.
		assertEquals("<col=ffff00>99999</col>", PendingLoginEntry.formatCount(99999, g));
		assertEquals("<col=ffffff>150K</col>", PendingLoginEntry.formatCount(150000, g));
		assertEquals("<col=00ff80>12M</col>", PendingLoginEntry.formatCount(12345678, g));
		assertEquals(0x800000, FriendList.blendColor(0x000000, 0xFF0000, 32, (byte) 0));
		ClientState cs = new ClientState();
		cs.count = 321 * 1169560125;
		assertEquals(321, FriendList.readCount(cs));
		// Three characters give 4.
		assertEquals(4, FriendsChat.sizeOf("abc", 0));
		String[] names = {"b", "c", "a"};
		short[] keys = {2, 3, 1};
		// Sorts names and permutes keys in step, so each key stays with its name.
		SceneGraphicsObject.sortStrings(names, keys, 0);
		assertArrayEquals(new String[] {"a", "b", "c"}, names);
		assertArrayEquals(new short[] {1, 2, 3}, keys);
		SceneRegion r = new SceneRegion();
		r.terrain = new TerrainData();
		assertSame(r.terrain, SceneGraphicsObject.getTerrain(r));
		TileFlagSource src = new TileFlagSource() {
			public int lookupValue(int b, int s) { return b * 31 + s; }
			public boolean hasValue(int b, int s) { return false; }
			public int[] valuesFor(int p, int b) { return null; }
			public boolean isSet(int t) { return false; }
			public boolean checkPair(int b, int s) { return false; }
			public int[] rowValues(int y) { return null; }
			public int[] columnValues(int x) { return null; }
			public int countFor(int r) { return 0; }
			public int[] indexValues(int y) { return null; }
			public boolean isEmpty(int r) { return false; }
			public int maskFor(int m) { return 0; }
			public boolean isReady(int f) { return false; }
			public boolean isValid(int v) { return false; }
		};
		// The default lookup must equal lookupValue with that fixed second argument.
		assertEquals(src.lookupValue(7, 1205864267), src.lookupDefault(7));
	}

	@Test
	void helperBoundariesChannelsAndErrors()
	{
		int g = Integer.MIN_VALUE;
		// Exactly 100000 switches to K, exactly 10000000 to M, and 9999999 truncates to 9999K.
		assertEquals("<col=ffffff>100K</col>", PendingLoginEntry.formatCount(100000, g));
		assertEquals("<col=ffffff>9999K</col>", PendingLoginEntry.formatCount(9999999, g));
		assertEquals("<col=00ff80>10M</col>", PendingLoginEntry.formatCount(10000000, g));
		assertEquals(0x202021, FriendList.blendColor(0x102030, 0x302010, 32, (byte) 0));
	}
}
