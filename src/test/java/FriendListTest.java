/*
 * Encodes friend-list updates and feeds them through all four FriendList reader entry points,
 * checking that each yields the same records, sort order, pending login notices and failure
 * behavior. The current world is fixed at 5 before each test, which decides which friends sort
 * first. Entries accumulate in one shared stream, and run hands its bytes to a reader and resets
 * it so the next update starts empty.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.function.BiPredicate;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FriendListTest
{
	interface Reader
	{
		void read(FriendList l, Buffer b, int end);
	}

	/**
	 * Each reader gets the whole buffer, with its length as the end position.
	 */
	static final Reader[] READERS = { FriendList::readFriendsFrom, FriendList::readFriends,
			(l, b, n) -> FriendList.readFriendsChecked(l, b, n, 0), (l, b, n) -> l.readFriendsSafe(b, n, 0) };
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final DataOutputStream out = new DataOutputStream(bytes);

	@BeforeEach
	void world5()
	{
		client.currentWorld = 5 * -986955245;
	}

	// One entry; a non-empty previous name marks a rename.
	void entry(String name, String prev, int world, int rank, int flags) throws Exception
	{
		// Per entry: rename flag, name and previous name NUL-terminated, 16-bit world, rank byte,
		// flags byte, an extra string, byte and int only when world is above 0, then a trailing
		// string.
		out.writeByte(prev.isEmpty() ? 0 : 1);
		out.write((name + "\0" + prev + "\0").getBytes());
		out.writeShort(world);
		out.writeByte(rank);
		out.writeByte(flags);
		if (world > 0)
		{
			out.write("w\0".getBytes());
			out.writeByte(1);
			out.writeInt(2);
		}
		out.write("t\0".getBytes());
	}

	FriendList run(Reader r, FriendList l)
	{
		byte[] d = bytes.toByteArray();
		// Reset so the next update is encoded from an empty stream.
		bytes.reset();
		r.read(l, new Buffer(d), d.length);
		return l;
	}

	static FriendList list()
	{
		return new FriendList(new Environment());
	}

	// Records in list order: name world/order/rank, i = ignored, p = prioritized.
	static String dump(FriendList l)
	{
		String s = "";
		for (int i = 0; i < l.count(0); i++)
		{
			FriendRecord f = (FriendRecord) l.memberAt(i, (byte) 0);
			// world, order and rank are stored scaled and multiplied back for display.
			s += f.name.getName() + " " + f.world * -654684761 + "/" + f.order * -1974840189 + "/" + f.rank * -727339729
					+ (f.ignored ? "i" : "") + (f.prioritized ? "p" : "") + " ";
		}
		return s.trim();
	}

	static String queue(FriendList l)
	{
		String s = "";
		LinkedDeque q = (LinkedDeque) l.getPendingLogins();
		for (PendingLoginEntry p = (PendingLoginEntry) q.first(); p != null; p = (PendingLoginEntry) q.next())
		{
			s += p.getName() + p.getWorld() + " ";
		}
		return s.trim();
	}

	@Test
	void eachReaderAppliesAnUpdate() throws Exception
	{
		for (int i = 0; i < 4; i++)
		{
			entry("Ann", "", 0, 1, 0);
			entry("Bob", "", 5, 2, 3);
			entry("Cy", "", 7, 3, 0);
			entry("Di", "", 0, 4, 2);
			// In this update flags 1 and 2 read back as p and i and 3 as both; order is the
			// 1-based input position, negated for world 0.
			assertEquals("Bob 5/2/2ip Cy 7/3/3 Di 0/-4/4i Ann 0/-1/1", dump(run(READERS[i], list())), "reader " + i);
		}
	}

	@Test
	void noticesQueued() throws Exception
	{
		FriendList l = list();
		entry("Ann", "", 0, 0, 0);
		entry("Bob", "", 3, 0, 0);
		run(READERS[1], l);
		long now = System.currentTimeMillis() / 1000;
		entry("Ann", "", 5, 0, 0);
		entry("Bob", "", 0, 0, 0);
		run(READERS[1], l);
		// Only the second update queues notices, one per changed world including a change to 0;
		// loading new names in the first update queues none.
		assertEquals("Ann5 Bob0", queue(l));
		// The scaled timestamp must be about 5 seconds after the read, within a 1-second
		// tolerance.
		assertEquals(now + 5, ((PendingLoginEntry) l.pendingLogins.first()).timestamp * 35294047, 1);
	}

	@Test
	void lookups() throws Exception
	{
		FriendList l = list();
		entry("Ann", "", 0, 0, 0);
		entry("Bob", "", 5, 0, 0);
		run(READERS[1], l);
		List<BiPredicate<Username, Boolean>> has = List.of(l::hasFriend, l::hasFriendEntry,
				(u, o) -> l.checkFriend(u, o, Integer.MIN_VALUE), (u, o) -> FriendList.containsFriend(l, u, o));
		for (BiPredicate<Username, Boolean> h : has)
		{
			String s = "";
			for (String q : new String[] { "ANN ", "Bob", "Zed" })
			{
				// Names match after case and spacing cleanup; the true flag also demands a nonzero
				// world, so Ann on world 0 fails it.
				s += h.test(new Username(q, l.environment), false) + "" + h.test(new Username(q, l.environment), true) + " ";
			}
			assertEquals("truefalse truetrue falsefalse ", s);
		}
	}

	// Current world, any world, ignored, prioritized, order (ascending with a world, else descending).
	@Test
	void orderAndCompareCopies() throws Exception
	{
		FriendList l = null;
		for (int i = 0; i < 4; i++)
		{
			entry("H", "", 0, 0, 0);
			entry("C", "", 9, 0, 0);
			entry("F", "", 0, 0, 1);
			entry("D", "", 9, 0, 0);
			entry("E", "", 0, 0, 2);
			entry("B", "", 9, 0, 2);
			entry("A", "", 5, 0, 0);
			entry("G", "", 3, 0, 0);
			entry("G", "", 0, 0, 0);
			l = run(READERS[i], list());
			// The duplicate G leaves one record, holding the later entry's world 0 and order 9.
			assertEquals("A 5/7/0 B 9/6/0i C 9/2/0 D 9/4/0 E 0/-5/0i F 0/-3/0p G 0/9/0 H 0/-1/0", dump(l), "reader " + i);
		}

		for (int i = 0; i < 8; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				FriendRecord a = (FriendRecord) l.memberAt(i, (byte) 0), b = (FriendRecord) l.memberAt(j, (byte) 0);
				for (int v : new int[] { FriendRecord.compareFriends(a, b, 0), FriendRecord.compareFriendsFast(a, b),
						a.compareFriendsInstance(b, 0), a.compareTo(b), a.compareObject(b), a.compareRecordChecked(b, (byte) 0),
						a.compareRecord(b), a.compareAgainst(b), a.compareWith(b) })
				{
					// All nine comparison methods must agree in sign with the sorted positions for
					// every pair, a record with itself included.
					assertEquals(Integer.compare(i, j), Integer.signum(v), a.name.getName() + b.name.getName());
				}
			}
		}
	}

	@Test
	void nameAndFilter()
	{
		// Underscores become spaces, and surrounding spaces and the no-break space are trimmed.
		assertEquals("Zed Two", FriendRecord.nameOf(new Username(" Zed_Two\u00a0", new Environment())));
		ListFilter f = new ListFilter();
		String s = "";
		for (int m = 0; m < 3; m++)
		{
			for (int b : new int[] { 0, 4, 2, 1 })
			{
				f.mode = m * 1279481381;
				// Mode 0 passes all four cases, mode 1 passes any case with one of the three flags
				// set, mode 2 passes none.
				s += FriendRecord.matchesFilter(f, b == 4, b == 2, b == 1) ? 1 : 0;
			}
		}
		assertEquals("111101110000", s);
	}

	@Test
	void renamesAndCancellingNotices() throws Exception
	{
		for (int i = 0; i < 4; i++)
		{
			FriendList l = list();
			entry("Ann", "", 0, 0, 0);
			entry("Dan", "", 0, 0, 0);
			entry("Cy", "", 3, 0, 0);
			run(READERS[i], l);
			entry("Al", "Ann", 0, 0, 0); // only the old name known: reused, order kept
			entry("Cy", "Dan", 3, 0, 0); // both known: Dan dropped
			entry("Al", "", 5, 0, 0);
			entry("Al", "", 0, 0, 0); // cancels Al5
			entry("Cy", "", 0, 0, 0);
			entry("Cy", "", 4, 0, 0); // cancels Cy0
			entry("Cy", "", 6, 0, 0);
			run(READERS[i], l);
			// Cy's world 6 sorts it first, and the cancelling pairs leave Cy6 as the single queued
			// notice.
			assertEquals("Cy 6/8/0 Al 0/5/0 | Cy6", dump(l) + " | " + queue(l), "reader " + i);
		}
	}

	@Test
	void newNamesStopAt400() throws Exception
	{
		for (int i = 0; i < 4; i++)
		{
			FriendList l = list();
			for (int n = 0; n < 400; n++)
			{
				entry("n" + n, "", 0, 0, 0);
			}
			entry("Xy", "", 7, 0, 0);
			// The 401st new name is dropped at the 400 cap, while n0, already known, still updates
			// and sorts first on world 9.
			entry("n0", "", 9, 0, 0);
			run(READERS[i], l);
			FriendRecord f = (FriendRecord) l.memberAt(0, (byte) 0);
			assertEquals("n0 9 400 null", f.name.getName() + " " + f.world * -654684761 + " " + l.count(0) + " "
					+ l.getByUsername(new Username("Xy", l.environment), 0), "reader " + i);
		}
	}

	@Test
	void invalidNameAbortsWithoutSort() throws Exception
	{
		for (int i = 0; i < 4; i++)
		{
			FriendList l = list();
			entry("Ann", "", 0, 0, 0);
			entry("Bob", "", 5, 0, 0);
			entry(" _ ", "", 0, 0, 0);
			entry("Cy", "", 0, 0, 0);
			Reader r = READERS[i];
			RuntimeException x = assertThrows(RuntimeException.class, () -> run(r, l));
			// Readers 0 and 1 let the IllegalStateException out unchanged with no message; readers
			// 2 and 3 wrap it in a RuntimeException carrying their own message.
			assertEquals(IllegalStateException.class, (i < 2 ? x : x.getCause()).getClass());
			assertEquals(i < 2 ? null : "sb.am()", x.getMessage());
			// Entries before the bad name stay in input order, unsorted, since Bob's world 5 would
			// otherwise put him first, and Cy is never read.
			assertEquals("Ann 0/-1/0 Bob 5/2/0", dump(l), "reader " + i);
		}
	}
}
