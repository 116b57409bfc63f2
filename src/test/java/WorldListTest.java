/*
 * Serves a binary world list from a temporary file and drives the world-list code through fetching
 * and parsing, the sorts, the flag tests, walking the list, the loaded event and range reversal.
 * Fetches share one request in WorldListFetch.request and run on Network.fetcher. load() blocks
 * that executor with a latch to check that repeated calls reuse the pending request, then parses.
 * Parsed worlds land in WorldList.worlds, and readIndex gives each world's row in SAMPLE, so the
 * index arrays asserted below show sort orders. Tests share static state, so each one calls serve
 * or load first.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.runelite.api.WorldType;
import net.runelite.api.events.WorldListLoad;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class WorldListTest
{
	@TempDir
	Path dir;

	// id, type mask, activity, location, players
	static final Object[][] SAMPLE = {{302, 5, "Trade", 1, 50}, {301, 0, "-", 2, -1}, {301, 8, "PvP", 0, 7},
		{300, 512, "Quest", 3, 900}, {301, 1, "PvP", 1, 20}};

	// int, u16 count, per world: u16 id, int mask, address, activity, u8 location, short players
	void serve(int count, Object[]... worlds) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(99);
		// The count is written as given, so a count above the worlds supplied makes the data end
		// early.
		out.writeShort(count);
		for (Object[] w : worlds)
		{
			out.writeShort((int) w[0]);
			out.writeInt((int) w[1]);
			// writeBytes keeps only the low byte of each char, and each string ends with a zero
			// byte.
			out.writeBytes("w" + w[0] + ".test\0" + w[2] + "\0");
			out.writeByte((int) w[3]);
			out.writeShort((int) w[4]);
		}
		Config.worldListUrl = Files.write(dir.resolve("worlds"), bytes.toByteArray()).toUri().toString();
		// Clearing any leftover request makes the next parser call start a fresh fetch.
		WorldListFetch.request = null;
		// Keys reset to 0, 1, 2, 3, all with direction 1, which is ascending in key() below; the
		// prioritize tests rewrite them.
		WorldEntry.sortKeys = new int[] {0, 1, 2, 3};
		WorldEntry.sortDirections = new int[] {1, 1, 1, 1};
	}

	static boolean finish(BooleanSupplier parser) throws InterruptedException
	{
		// Waits up to 500 × 10 ms for the request, then makes one parser call whatever the state,
		// so a hung fetch still ends in an assert.
		for (int i = 0; i < 500 && !Requests.isDone(WorldListFetch.request, 0); i++)
		{
			Thread.sleep(10);
		}
		return parser.getAsBoolean();
	}

	// Calls return false while a busy fetcher holds the request back.
	WorldEntry[] load(BooleanSupplier parser) throws Exception
	{
		serve(5, SAMPLE);
		CountDownLatch gate = new CountDownLatch(1);
		// Holds the fetcher until gate opens, for at most 5 seconds.
		Network.fetcher.submit(() -> gate.await(5, TimeUnit.SECONDS));
		assertFalse(parser.getAsBoolean());
		Request request = WorldListFetch.request;
		assertFalse(parser.getAsBoolean());
		// A second call while the fetch is pending reuses the same request rather than starting
		// another.
		assertSame(request, WorldListFetch.request);
		gate.countDown();
		assertTrue(finish(parser));
		// A successful parse clears the shared request.
		assertNull(WorldListFetch.request);
		return WorldList.worlds;
	}

	static int[] indices(WorldEntry[] worlds)
	{
		return Arrays.stream(worlds).mapToInt(WorldEntry::readIndex).toArray();
	}

	@Test
	void fetchesAndReadsTheList() throws Exception
	{
		// All three entry points must give the same result from the same data.
		for (BooleanSupplier parser : new BooleanSupplier[] {WorldEntry::loadWorldList, WorldEntry::refreshWorldList, WorldEntry::fetchWorldList})
		{
			WorldEntry[] w = load(parser);
			WorldEntry a = w[4];
			// With keys id, count, index and mask all ascending, 300 (row 3) comes first. The
			// three 301s follow by count 7, 20, then -1, which sorts last (rows 2, 4, 1), and 302
			// (row 0) ends the list.
			assertArrayEquals(new int[] {3, 2, 4, 1, 0}, indices(w));
			// w[4] is SAMPLE's first row, and its address is "w" + id + ".test". w[3] is the row
			// with -1 players.
			assertEquals(List.of(302, 5, "w302.test", "Trade", 1, 50, -1), List.of(a.getId(), a.getTypeMask(), a.getAddress(), a.getActivity(), a.getLocation(), a.getPlayerCount(), w[3].getPlayerCount()));
		}
	}

	@Test
	void failedFetchClearsTheRequest() throws Exception
	{
		// The header claims 2 worlds but only one follows, so parsing fails.
		serve(2, SAMPLE[0]);
		for (String url : new String[] {Config.worldListUrl, Config.worldListUrl + ".missing"})
		{
			Config.worldListUrl = url;
			assertFalse(WorldEntry.fetchWorldList());
			// Each failing round ends with a false result and a cleared request, so the next call
			// starts a new one.
			assertFalse(finish(WorldEntry::fetchWorldList));
			assertNull(WorldListFetch.request);
			assertFalse(WorldEntry.fetchWorldList());
			assertNotNull(WorldListFetch.request);
			assertFalse(finish(WorldEntry::fetchWorldList));
		}
		Config.worldListUrl = null;
		// With no URL, loadWorldList returns false and creates no request.
		assertFalse(WorldEntry.loadWorldList());
		assertNull(WorldListFetch.request);
	}

	@Test
	void prioritizeSortKeyPutsItsKeyFirst() throws Exception
	{
		load(WorldEntry::loadWorldList);
		// Key 1, player count, moves to the front with direction 0. Counts 900, 50, 20, 7 and then
		// -1 give rows 3, 0, 4, 2, 1.
		WorldEntry.prioritizeSortKey(1, 0);
		assertArrayEquals(new int[] {1, 0, 2, 3}, WorldEntry.sortKeys);
		assertArrayEquals(new int[] {0, 1, 1, 1}, WorldEntry.sortDirections);
		assertArrayEquals(new int[] {3, 0, 4, 2, 1}, indices(WorldList.worlds));
		// Key 2 moves ahead of the rest; read index descending gives rows 4 down to 0.
		WorldEntry.prioritizeSortKeyAlt(2, 0);
		assertArrayEquals(new int[] {2, 1, 0, 3}, WorldEntry.sortKeys);
		assertArrayEquals(new int[] {4, 3, 2, 1, 0}, indices(WorldList.worlds));
	}

	static int key(WorldEntry w, int key, int up)
	{
		int count = w.getPlayerCount();
		// Key 2 is read index, key 1 player count, key 3 bit 0 of the type mask, and any other key
		// the id. When ascending, a count of -1 becomes 2001, above every count used, so unknown
		// counts sort last both ways. Descending leaves -1 lowest.
		return key == 2 ? WorldEntry.readIndex(w) : key == 1 ? (count == -1 && up == 1 ? 2001 : count) : key == 3 ? w.getTypeMask() & 1 : w.getId();
	}

	@Test
	void fourKeySortsOrderByEveryKey()
	{
		// A fixed seed makes the random worlds the same on every run.
		Random random = new Random(5);
		int[][][] orders = {{{1, 3, 0, 2}, {0, 1, 0, 1}}, {{3, 1, 2, 0}, {1, 1, 0, 0}}, {{0, 2, 1, 3}, {1, 1, 1, 1}}};
		for (int n = 0; n < 12; n++)
		{
			int[][] order = orders[n % 3];
			WorldEntry[] worlds = new WorldEntry[40];
			for (int i = 0; i < 40; i++)
			{
				worlds[i] = new WorldEntry();
				worlds[i].setId(300 + random.nextInt(4));
				worlds[i].setPlayerCount(random.nextInt(4) - 1);
				// Ids 300 to 303, counts -1 to 2 and masks 0 to 3 give many ties; index i is
				// unique.
				worlds[i].setTypeMask(random.nextInt(4));
				worlds[i].setIndex(i);
			}
			WorldEntry[] alt = worlds.clone();
			WorldEntry.sortWorldRange(worlds, 0, 39, order[0], order[1]);
			WorldEntry.sortWorldRangeAlt(alt, 0, 39, order[0], order[1]);
			// Both sort forms must put the same entries in the same positions.
			assertArrayEquals(worlds, alt);
			for (int i = 1, k = 0, a, b; i < 40; i++, k = 0)
			{
				// Skips the keys on which a neighbouring pair ties; the first key that differs
				// must be strictly ordered in its direction. The loop stops at key 2 at the
				// latest, since read indices are distinct.
				while ((a = key(worlds[i - 1], order[0][k], order[1][k])) == (b = key(worlds[i], order[0][k], order[1][k])))
				{
					k++;
				}
				assertTrue(order[1][k] == 1 ? a < b : a > b);
			}
		}
		WorldEntry[] unknown = new WorldEntry[5];
		for (int i = 0; i < 5; i++)
		{
			unknown[i] = new WorldEntry();
			unknown[i].setPlayerCount(-1);
			unknown[i].setIndex(4 - i);
		}
		// Every count is -1 and ids and masks are unset, so only key 2 separates the worlds,
		// restoring rows 0 to 4 from the reversed input.
		WorldEntry.sortWorldRangeAlt(unknown, 0, 4, new int[] {1, 2, 0, 3}, new int[] {1, 1, 1, 1});
		assertArrayEquals(new int[] {0, 1, 2, 3, 4}, indices(unknown));
	}

	@Test
	void sortAllWorldsByPrimaryAndSecondary() throws Exception
	{
		load(WorldEntry::loadWorldList);
		// Key 3 orders by activity here. Ascending gives PvP (rows 2 and 4), Quest (3), Trade (0),
		// with the dash (1) last; the PvP tie breaks on count descending, 20 before 7.
		WorldEntry.sortAllWorlds(3, false, 1, true);
		assertArrayEquals(new int[] {4, 2, 3, 0, 1}, indices(WorldList.worlds));
		assertTrue(WorldEntry.compareWorldsTwoKeysAlt(WorldList.worlds[0], WorldList.worlds[1], 3, false, 1, true) < 0);
		// Count descending: 900, 50, 20, 7, with -1 last.
		WorldEntry.sortWorldsByKeyB(0, 4, 1, true, -1, false);
		assertArrayEquals(new int[] {3, 0, 4, 2, 1}, indices(WorldList.worlds));
		// Key 2 orders by location here: 0 (row 2), then 1 (rows 4 and 0, tie broken by id 301
		// before 302), then 2 (row 1), then 3 (row 3).
		WorldEntry.sortWorldsByKeyC(0, 4, 2, false, 0, false);
		assertArrayEquals(new int[] {2, 4, 0, 1, 3}, indices(WorldList.worlds));
	}

	@Test
	void minusOneCountAndDashActivityGoLastBothWays() throws Exception
	{
		load(WorldEntry::loadWorldList);
		// primary, descending, secondary, descending, then the indices in order
		int[][] cases = {{1, 0, -1, 0, 2, 4, 0, 3, 1}, {3, 1, 1, 0, 0, 3, 2, 4, 1}, {7, 0, 1, 0, 2, 3, 1, 4, 0}, {5, 1, 1, 0, 3, 2, 4, 0, 1}};
		for (int[] c : cases)
		{
			// For example, {1, 0, -1, 0} sorts counts 7, 20, 50, 900 with -1 still last. {3, 1, 1,
			// 0} gives Trade, Quest, the PvPs by count, then the dash.
			WorldEntry.sortAllWorlds(c[0], c[1] == 1, c[2], c[3] == 1);
			assertArrayEquals(Arrays.copyOfRange(c, 4, 9), indices(WorldList.worlds));
		}
	}

	@Test
	void typesRoundTripThroughTheHostsWorldType()
	{
		EnumSet<WorldType> types = EnumSet.of(WorldType.ALPHA, WorldType.THETA, WorldType.IOTA);
		WorldEntry w = new WorldEntry();
		w.setTypes(types);
		// 2 | 256 | 512 = 770.
		assertEquals(770, w.getTypeMask());
		assertEquals(types, w.getTypes());
	}

	@SafeVarargs
	static void flag(int mask, Predicate<WorldEntry>... tests)
	{
		// Each predicate must be true with only mask set and false for every other single bit up
		// to 512 with mask removed. The 1024 round checks all ten bits except mask. When other
		// equals mask, the off world's mask is 0.
		WorldEntry on = new WorldEntry(), off = new WorldEntry();
		on.setTypeMask(mask);
		for (Predicate<WorldEntry> test : tests)
		{
			assertTrue(test.test(on), "" + mask);
			for (int other = 1; other <= 1024; other <<= 1)
			{
				off.setTypeMask(other == 1024 ? 1023 & ~mask : other & ~mask);
				assertFalse(test.test(off), mask + " " + other);
			}
		}
	}

	@Test
	void everyFlagTestReadsItsOwnBit()
	{
		// Each call lists every predicate expected to read the given bit, from 1 through 512.
		flag(1, WorldEntry::hasBitTen, w -> WorldEntry.isMembers(w, 0));
		flag(2, WorldEntry::isBitOne, w -> w.hasBitFour(0), WorldEntry::hasBitFourteen, WorldEntry::isBitSetB);
		flag(4, WorldEntry::isBitTwo, w -> w.hasBitEight((byte) 2), WorldEntry::hasBitTwentyOne, w -> w.hasBitTwentySix(0));
		flag(8, w -> w.hasBitThree(2004348249), WorldEntry::hasBitThirteen);
		flag(16, w -> w.hasBitFive(-1010782609), WorldEntry::hasBitFifteen, WorldEntry::hasBitSeventeen, WorldEntry::hasBitEighteen, WorldEntry::isBitSetD);
		flag(32, WorldEntry::hasBitSix, w -> w.hasBitNine(-1191091695), WorldEntry::hasBitTwentyThree);
		flag(64, w -> w.hasBitSeven(0), WorldEntry::hasBitTwentyFour, WorldEntry::hasBitTwentyFive);
		flag(128, WorldEntry::hasBitEleven, w -> w.hasBitTwentyTwo(-2000000000), w -> w.hasBitTwentySeven(-2000000000), WorldEntry::isBitSetE);
		flag(256, WorldEntry::hasBitNineteen, WorldEntry::hasBitTwenty, w -> WorldEntry.isBitSetC(w, 831723289));
		flag(512, WorldEntry::hasBitTwelve, WorldEntry::hasBitSixteen, w -> w.hasBitTwentyEight(0), WorldEntry::hasBitTwentyNine, WorldEntry::hasBitThirty, w -> WorldEntry.isBitSetA(w, 0));
	}

	@Test
	void walkReturnsEachWorldOnceThenNull() throws Exception
	{
		WorldEntry[] worlds = load(WorldEntry::loadWorldList);
		for (Supplier<?>[] walk : new Supplier<?>[][] {{WorldEntry::takeWorld, WorldEntry::popWorld}, {WorldEntry::borrowWorld, WorldEntry::popWorldAlt},
			{WorldEntry::obtainWorld, WorldEntry::popWorldB}, {WorldEntry::fetchWorld, WorldEntry::popWorld}})
		{
			// The first call of each pair starts at world 0; the second then returns worlds 1 to 4
			// and then null.
			assertSame(worlds[0], walk[0].get());
			for (int i = 1; i < 6; i++)
			{
				assertSame(i < 5 ? worlds[i] : null, walk[1].get());
			}
		}
	}

	@Test
	void lastWorldPostsTheLoadedEventOnce() throws Exception
	{
		WorldEntry[] worlds = load(WorldEntry::loadWorldList);
		List<Object> posted = new ArrayList<>();
		ClientContext.client = new client();
		// Records posted events and drops deferred ones.
		ClientContext.client.callbacks = new Callbacks()
		{
			public void post(Object event)
			{
				posted.add(event);
			}

			public void postDeferred(Object event)
			{
			}
		};
		// A world outside the loaded list posts nothing.
		new WorldEntry().postWorldListLoad(0);
		for (WorldEntry w : worlds)
		{
			// Nothing is posted before the last world's call, which posts exactly one
			// WorldListLoad.
			assertTrue(posted.isEmpty());
			w.postWorldListLoad(0);
		}
		assertEquals(1, posted.size());
		assertInstanceOf(WorldListLoad.class, posted.get(0));
	}

	@Test
	void reverseArrayReversesItsRange() throws Exception
	{
		WorldEntry[] worlds = load(WorldEntry::loadWorldList);
		// Both ends are inclusive: positions 1 to 4 of 3, 2, 4, 1, 0 reverse to 3, 0, 1, 4, 2, and
		// the one-element range (2, 2) changes nothing.
		WorldEntry.reverseArray(worlds, 1, 4, (byte) 0);
		WorldEntry.reverseArray(worlds, 2, 2, (byte) 20);
		assertArrayEquals(new int[] {3, 0, 1, 4, 2}, indices(worlds));
	}
}
