/*
 * Drives FriendsChat's four full-list decoders and four single-member decoders with byte buffers
 * built here, checking members, header fields, own rank and posted events. The host callbacks
 * split events into posted and deferred lists, and the local name is Me, which is how own-rank
 * changes are recognised. chat() seeds members through decodeMembers, then empties the deferred
 * list so each test sees only its own events.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FriendsChatTest
{
	static final Environment ENV = new Environment();
	/**
	 * Entries in each list must behave alike, so tests loop over all four.
	 */
	static final List<BiConsumer<FriendsChat, Buffer>> LISTS = List.of((c, b) -> c.decodeMembers(b, (short) 0),
		FriendsChat::decodeFullList, FriendsChat::decodeListUpdate, FriendsChat::decodeListSnapshot);
	static final List<BiConsumer<FriendsChat, Buffer>> ONES = List.of((c, b) -> c.decodeMember(b, 100000000),
		FriendsChat::decodeMemberUpdate, FriendsChat::decodeMemberAdd, FriendsChat::decodeMemberRemove);
	final List<Object> deferred = new ArrayList<>();
	final List<Object> posted = new ArrayList<>();
	client game;

	@BeforeEach
	void setUp()
	{
		game = new client();
		game.callbacks = new Callbacks()
		{
			public void post(Object e)
			{
				posted.add(e);
			}

			public void postDeferred(Object e)
			{
				deferred.add(e);
			}
		};
		game.localName = new Username("Me", ENV);
		ClientContext.client = game;
	}

	// owner, chat name, kick rank, count, then name, world, rank per member
	static Buffer list(String owner, String chat, int kick, int count, Object... m) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes(owner + "\0");
		long code = 0;
		for (char c : chat.toCharArray())
		{
			// Base-37 packing with '_' as digit 0, so "ab" encodes as 1 * 37 + 2 = 39; the
			// underscore later reads back as a space.
			code = code * 37 + "_abcdefghijklmnopqrstuvwxyz0123456789".indexOf(c);
		}
		out.writeLong(code);
		out.writeByte(kick);
		// A count of -1 makes the list decoders keep the current members.
		out.writeShort(count);
		for (int i = 0; i < m.length; i += 3)
		{
			out.writeBytes(m[i] + "\0");
			out.writeInt((Integer) m[i + 1]);
			out.writeByte((Integer) m[i + 2]);
			// Each member ends with an extra string the decoders must step over for the next
			// member to parse.
			out.writeBytes("x\0");
		}
		return new Buffer(bytes.toByteArray());
	}

	// one join/update record, or a leave for rank -128
	static Buffer one(String name, int world, int rank) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes(name + "\0");
		out.writeInt(world);
		out.writeByte(rank);
		// A leave record, rank -128, ends after the rank with no trailing string.
		out.writeBytes(rank == -128 ? "" : "x\0");
		return new Buffer(bytes.toByteArray());
	}

	FriendsChat chat(Object... m) throws Exception
	{
		FriendsChat chat = new FriendsChat(ENV, game);
		chat.decodeMembers(list("o", "c", 0, m.length / 3, m), (short) 0);
		// Seeding posts joins; dropping them leaves each test only its own events.
		deferred.clear();
		return chat;
	}

	static FriendsChatMember2 at(FriendsChat c, int i)
	{
		return (FriendsChatMember2) c.memberAt(i, (byte) 0);
	}

	static String names(FriendsChat c)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < c.count(0); i++)
		{
			FriendsChatMember2 m = at(c, i);
			s.append(m.username().getName()).append(':').append(m.getWorld(0)).append(':').append(m.rank * -727339729).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	void readsHeaderAndMembers() throws Exception
	{
		FriendsChat chat = new FriendsChat(ENV, game);
		chat.decodeMembers(list(" Chat_Owner ", "my_chat", 3, 2, "Me", 301, 7, "Bob", 302, 1), (short) 0);
		// Underscores and outer spaces leave the owner name, and kick rank 3 maps to LEVEL3.
		assertEquals("Chat Owner", chat.getOwner());
		assertEquals("my chat", chat.getName());
		assertEquals(FriendsChatRank.LEVEL3, chat.getKickRank());
		assertEquals("Me:301:7 Bob:302:1", names(chat));
	}

	@Test
	void appliesJoinUpdateLeave() throws Exception
	{
		FriendsChat chat = chat("Bob", 302, 1);
		chat.decodeMember(one("Ann", 5, 2), 100000000);
		// Lowercase bob updates Bob in place: world and rank change while his position and
		// displayed name stay.
		chat.decodeMember(one("bob", 9, 4), 100000000);
		assertEquals("Bob:9:4 Ann:5:2", names(chat));
		chat.decodeMember(one("Bob", 9, -128), 100000000);
		assertEquals("Ann:5:2", names(chat));
	}

	@Test
	void ownRankAndHostView() throws Exception
	{
		FriendsChat chat = chat("Bob", 1, 2, "Me", 1, 7);
		// Me's rank 7 gives OWNER, and kick rank 0 gives FRIEND.
		assertEquals(FriendsChatRank.OWNER, chat.getMyRank());
		assertEquals(FriendsChatRank.FRIEND, chat.getKickRank());
		at(chat, 0).rank = 5 * 633256399;
		// Bob's change leaves the own rank alone; the entry named Me sets it, and rank -1 gives
		// NONE.
		chat.checkOwnRank(at(chat, 0));
		assertEquals(FriendsChatRank.OWNER, chat.getMyRank());
		at(chat, 1).rank = -1 * 633256399;
		chat.checkOwnRank(at(chat, 1));
		assertEquals(FriendsChatRank.NONE, chat.getMyRank());
	}

	@Test
	void postsJoinAndLeaveDeferred() throws Exception
	{
		FriendsChat chat = chat();
		chat.decodeMember(one("Ann", 5, 2), 100000000);
		chat.decodeMember(one("Ann", 5, -128), 100000000);
		assertEquals(2, deferred.size());
		assertTrue(deferred.get(0) instanceof FriendsChatMemberJoined);
		FriendsChatMemberLeft left = (FriendsChatMemberLeft) deferred.get(1);
		// Join and leave both go through postDeferred and carry the same member object; nothing is
		// posted directly.
		assertSame(((FriendsChatMemberJoined) deferred.get(0)).member, left.member);
		assertEquals("Ann", ((FriendsChatMember2) left.member).username().getName());
		assertTrue(posted.isEmpty());
	}

	@Test
	void clearsMarksAndFlags() throws Exception
	{
		FriendsChat chat = chat("A", 1, 0, "B", 1, 0);
		List<Runnable> marks = List.of(() -> chat.resetMembers((byte) 0), chat::releaseMembers, chat::discardMembers);
		List<Runnable> flags = List.of(chat::flushMembers, () -> chat.clearMembers(700549413),
			() -> FriendsChat.clearMembersOf(chat, 700549413));
		for (Runnable r : marks)
		{
			at(chat, 0).friend = at(chat, 1).friend = at(chat, 0).ignored = true;
			// These three null friend but keep ignored; the next three null ignored and keep
			// friend.
			r.run();
			assertNull(at(chat, 0).friend);
			assertNull(at(chat, 1).friend);
			assertTrue(at(chat, 0).ignored);
		}
		for (Runnable r : flags)
		{
			at(chat, 0).ignored = at(chat, 1).ignored = at(chat, 0).friend = false;
			r.run();
			assertNull(at(chat, 0).ignored);
			assertNull(at(chat, 1).ignored);
			assertFalse(at(chat, 0).friend);
		}
	}

	@Test
	void listCountMinusOneKeepsAnyOtherReplaces() throws Exception
	{
		for (BiConsumer<FriendsChat, Buffer> decode : LISTS)
		{
			FriendsChat chat = chat("A", 1, 0, "B", 2, 0);
			// Count -1 updates owner, name and kick rank but keeps A and B.
			decode.accept(chat, list("New_Owner", "next", 5, -1));
			assertEquals("New Owner next", chat.getOwner() + " " + chat.getName());
			assertEquals(FriendsChatRank.LEVEL5, chat.getKickRank());
			assertEquals("A:1:0 B:2:0", names(chat));
			// Any other count replaces the members in stream order and rereads the own rank from
			// Me's rank 6.
			decode.accept(chat, list("o", "c", 1, 2, "C", 3, 4, "Me", 4, 6));
			assertEquals("C:3:4 Me:4:6", names(chat));
			assertEquals(FriendsChatRank.LEVEL6, chat.getMyRank());
			// Members added in one pass get consecutive order values.
			assertEquals(1, at(chat, 1).order * -1974840189 - at(chat, 0).order * -1974840189);
			// Exactly two deferred events accompany the replacement by two members.
			assertEquals(2, deferred.size());
			decode.accept(chat, list("o", "c", 1, 0));
			assertEquals(0, chat.count(0));
			// Cleared so the next decoder's event count starts at zero.
			deferred.clear();
		}
	}

	@Test
	void leaveOnlyOnSameWorldAndIgnoredWhenEmpty() throws Exception
	{
		for (BiConsumer<FriendsChat, Buffer> decode : ONES)
		{
			FriendsChat chat = chat();
			// A leave for an absent name on an empty chat does nothing.
			decode.accept(chat, one("A", 1, -128));
			decode.accept(chat, one("Me", 1, 5));
			assertEquals(FriendsChatRank.LEVEL5, chat.getMyRank());
			decode.accept(chat, one("Bob", 1, 3));
			assertEquals(FriendsChatRank.LEVEL5, chat.getMyRank());
			assertEquals(1, at(chat, 1).order * -1974840189 - at(chat, 0).order * -1974840189);
			// A leave naming world 2 while Me is on world 1 is ignored.
			decode.accept(chat, one("Me", 2, -128));
			// A leave for unknown Zed is ignored too.
			decode.accept(chat, one("Zed", 1, -128));
			assertEquals("Me:1:5 Bob:1:3", names(chat));
			// The world-1 leave for lowercase me removes Me.
			decode.accept(chat, one("me", 1, -128));
			assertEquals("Bob:1:3", names(chat));
			// Three deferred events: the two joins and Me's leave.
			assertEquals(3, deferred.size());
			assertTrue(deferred.get(2) instanceof FriendsChatMemberLeft);
		}
	}

	@Test
	void newNamesPastCapacityDroppedKnownStillUpdate() throws Exception
	{
		// 2048 seeded members, named n0, n3, n6 and so on by the loop step.
		Object[] m = new Object[2048 * 3];
		for (int i = 0; i < m.length; i += 3)
		{
			m[i] = "n" + i;
			m[i + 1] = m[i + 2] = 1;
		}
		for (BiConsumer<FriendsChat, Buffer> decode : ONES)
		{
			FriendsChat chat = chat(m);
			decode.accept(chat, one("extra", 1, 1));
			decode.accept(chat, one("dropped", 1, 1));
			decode.accept(chat, one("n0", 7, 2));
			// One more name still fits as member 2049, the next is refused, and a known name
			// updates regardless.
			assertEquals(2049, chat.count(0));
			assertEquals("extra", at(chat, 2048).username().getName());
			assertNull(chat.findMember(new Username("dropped", ENV)));
			assertEquals(7, at(chat, 0).getWorld(0));
		}
	}

	@Test
	void eventsOnlyWhileNameResolves() throws Exception
	{
		FriendsChat chat = chat("A", 1, 0);
		FriendsChatMember2 a = at(chat, 0);
		// Neither an add for a name not in the chat nor a remove of an already removed member
		// posts; only A's leave does.
		chat.onMemberAdded(new Username("ghost", ENV), null);
		chat.decodeMember(one("A", 1, -128), 100000000);
		chat.onMemberRemoved(a);
		assertEquals(1, deferred.size());
	}
}
