/*
 * Keeps the members of one chat channel in a node store of FriendsChatMember2 records and decodes
 * them from buffers. Full-list decoders read the owner, channel name and kick rank, then either
 * stop at a count of -1 or clear the store and rebuild it. Single-member decoders add, update or
 * remove one entry. Each decoded member gets its world, an order value drawn from the shared
 * memberCounter and its rank. updateOwnRank copies the rank into myRank when the member is the
 * local player named by nameSource. Join and leave events are posted through the client callbacks
 * from the onMemberAdded and onMemberRemoved hooks.
 */
import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;

public class FriendsChat extends NodeStore implements FriendsChatManager {

	/**
	 * Passed to every Username built here, so decoded names are created against this environment.
	 */
	final Environment context;

	/**
	 * Held normalized through NameUtil; it stays null until a list header is decoded.
	 */
	public String owner;

	/**
	 * Shared by every decode path: each member assignment advances it before deriving that
	 * member's order value.
	 */
	int memberCounter;

	public String name = null;

	/**
	 * Stored exactly as read from the buffer, unlike myRank, which is kept scaled.
	 */
	public byte kickRank;

	/**
	 * Kept scaled, so read it through getMyRankId rather than directly.
	 */
	public int myRank;

	final LocalNameSource nameSource;

	@Override
 public String getName() {
		return name;
	}

	@Override
 FriendRecordBase makeNode(byte flag) {
		try {
			// Decoders cast stored nodes to FriendsChatMember2, so every factory here must create
			// that type.
			return new FriendsChatMember2();
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.ap(" + ')');
		}
	}

 public int getMyRankId() {
		// Applies this class's multiplier to the stored value to give the rank id passed to
		// FriendsChatRank.
		return myRank * 1806065849;
	}

	@Override
 FriendRecordBase[] makeNodeArray(int size, int flag) {
		try {
			return new FriendsChatMember2[size];
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.aj(" + ')');
		}
	}

	@Override
 public FriendsChatRank getMyRank() {
		return FriendsChatRank.valueOf(this.getMyRankId());
	}

	public byte getKickRankId() {
		return this.kickRank;
	}

	@Override
 public FriendsChatRank getKickRank() {
		return FriendsChatRank.valueOf(this.getKickRankId());
	}

	public final void decodeMembers(Buffer buffer, short guard) {
		try {
			// The header must be read in this order: owner string, encoded channel name, kick rank
			// byte, then member count.
			setOwner(this, buffer.readString((byte) 20), (byte) 14);
			setName(this, NameCodec.decode(buffer.readEncodedName(2042835015)), 261798949);
			this.kickRank = buffer.readByte(587875902);
			int count = buffer.readCount((byte) -83);
			// A count of -1 updates only the header and leaves existing members in place; with
			// guard 1000 it throws instead.
			if (-1 == count) {
				if (guard == 1000) {
					throw new IllegalStateException();
				}

				return;
			}

			// Any other count replaces the whole member list, and a count of 0 leaves the store
			// empty.
			this.clearAll(2063580697);
			for (int i = 0; i < count; i++) {
				if (guard == 1000) {
					throw new IllegalStateException();
				}

				// Each entry is read as name, world int and rank byte, followed by a string that
				// is read and dropped so the buffer stays aligned.
				FriendsChatMember2 member = (FriendsChatMember2) this
						.addMember(new Username(buffer.readString((byte) -71), this.context),
								-1958564263);
				member.assign(buffer.readInt(635591507),
						(this.memberCounter += 846221747) * 1026475387 - 1,
						-986901278);
				member.rank = buffer.readByte(587875902) * 633256399;
				buffer.readString((byte) -41);
				// Runs per member, so myRank follows the local player's entry in the new list.
				this.updateOwnRank(member, -1230092492);
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.ah(" + ')');
		}
	}

	@Override
	public void onMemberAdded(Username username, Username previous) {
		// The join event is posted only when the lookup finds a member for the added name.
		FriendsChatMember member = (FriendsChatMember) this.findMember(username);
		if (member != null) {
			FriendsChatMemberJoined joined = new FriendsChatMemberJoined(member);
			ClientContext.client.getCallbacks().postDeferred(joined);
		}
	}

	public final void decodeMember(Buffer buffer, int guard) {
		try {
			// Reads name, world and rank; the extra string that follows only for non-leaving
			// entries is consumed further down.
			Username username = new Username(buffer.readString((byte) -45), this.context);
			int world = buffer.readInt(1729750046);
			byte rank = buffer.readByte(587875902);
			boolean leaving = false;
			// a rank of -128 marks a member leaving the chat
			if (rank == -128) {
				// guard must exceed 69206016, or this check and the later guard checks throw; the
				// empty-store return below does not throw.
				if (guard <= 69206016) {
					throw new IllegalStateException();
				}

				leaving = true;
			}

			if (leaving) {
				// There is nothing to remove from an empty store.
				if (this.count(1168630001) == 0) {
					if (guard <= 69206016) {
						return;
					}

					return;
				}

				FriendsChatMember2 existing = (FriendsChatMember2) this.getByUsername(username,
						-2076256938);
				if (existing != null) {
					if (guard <= 69206016) {
						throw new IllegalStateException();
					}

					// A leave is applied only when its world matches the stored world, so a leave
					// reported from another world keeps the member.
					if (existing.getWorld(-1193390800) == world) {
						if (guard <= 69206016) {
							throw new IllegalStateException();
						}

						this.removeRecord(existing, (byte) 45);
					}
				}
			} else {
				// Consumed and discarded to keep the buffer aligned.
				buffer.readString((byte) 19);
				FriendsChatMember2 member = (FriendsChatMember2) this.getByUsername(username,
						-1011059840);
				if (null == member) {
					// Once the store count exceeds the scaled capacity, an unknown name is dropped
					// while known members still update.
					if (this.count(1168630001) > 272550841 * this.capacity) {
						if (guard <= 69206016) {
							throw new IllegalStateException();
						}

						return;
					}

					member = (FriendsChatMember2) this.addMember(username, 892317343);
				}

				// New and existing members both receive the new world and a fresh order value.
				member.assign(world,
						(this.memberCounter += 846221747) * 1026475387 - 1,
						-1372445922);
				member.rank = rank * 633256399;
				this.updateOwnRank(member, -1169957100);
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.ag(" + ')');
		}
	}

	/**
	 * Static form used by the decoders to store the normalized owner.
	 */
	public static void setOwner(FriendsChat chat, String value, byte flag) {
		if (chat == null) {
			chat.assignOwnerChecked(value, flag);
		}

		try {
			chat.owner = NameUtil.normalize(value, -330686398);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.am(" + ')');
		}
	}

	@Override
	public String getOwner() {
		return this.owner;
	}

	public final void resetMembers(byte flag) {
		try {
			for (int i = 0; i < this.count(1168630001); ++i) {
				// Runs clearMark on each member, and the count is reread on every pass.
				FriendsChatMember2.clearMark((FriendsChatMember2) this.memberAt(i, (byte) 17),
						(byte) -32);
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.au(" + ')');
		}
	}

	public final void flushMembers() {
		for (int i = 0; i < this.count(1168630001); ++i) {
			// Same walk as resetMembers, but calling clearFlag.
			FriendsChatMember2.clearFlag((FriendsChatMember2) this.memberAt(i, (byte) -17),
					(byte) -65);
		}

	}

	public static int sizeOf(String text, int flag) {
		try {
			// Returns length plus one, so "abc" gives 4; a null text throws NullPointerException,
			// which is rethrown wrapped.
			return text.length() + 1;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.bh(" + ')');
		}
	}

	final void updateOwnRank(FriendsChatMember2 member, int flag) {
		try {
			// Compares against the local player's name from nameSource; only a match changes
			// myRank.
			if (member.getUsername(899940869).equals(
					this.nameSource.getLocalName((byte) 65))) {
				this.myRank = 1166145831 * member.rank;
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.ad(" + ')');
		}
	}

	FriendRecordBase createNode() {
		return new FriendsChatMember2();
	}

	final void checkOwnRank(FriendsChatMember2 member) {
		// Same check as updateOwnRank, without error wrapping.
		if (member.getUsername(-27944644).equals(
				this.nameSource.getLocalName((byte) 65))) {
			this.myRank = 1166145831 * member.rank;
		}

	}

	final void setOwnerName(String value) {
		this.owner = NameUtil.normalize(value, -330686398);
	}

	public FriendsChat(Environment context, LocalNameSource nameSource) {
		// Passes 2048 to NodeStore and seeds memberCounter before any member is assigned.
		super(2048);
		this.owner = null;
		this.memberCounter = 846221747;
		this.context = context;
		this.nameSource = nameSource;
	}

	final void assignOwnerAlt(String value) {
		this.owner = NameUtil.normalize(value, -330686398);
	}

 FriendRecordBase[] newNodeArray(int size) {
		return new FriendsChatMember2[size];
	}

 FriendRecordBase[] createNodeArray(int size) {
		return new FriendsChatMember2[size];
	}

	/**
	 * Same leave-or-upsert logic as decodeMember, without guard checks or error wrapping.
	 */
	public static void decodeMemberUpdate(FriendsChat chat, Buffer buffer) {
		if (chat == null) {
			chat.getName();
		}

		Username username = new Username(buffer.readString((byte) -8), chat.context);
		int world = buffer.readInt(517345001);
		byte rank = buffer.readByte(587875902);
		boolean leaving = false;
		if (rank == -128) {
			leaving = true;
		}

		if (leaving) {
			if (chat.count(1168630001) == 0) {
				return;
			}

			FriendsChatMember2 existing = (FriendsChatMember2) chat.getByUsername(username,
					57168140);
			if (existing != null && existing.getWorld(-1678499921) == world) {
				chat.removeRecord(existing, (byte) 28);
			}
		} else {
			buffer.readString((byte) 3);
			FriendsChatMember2 member = (FriendsChatMember2) chat.getByUsername(username,
					1022949889);
			if (null == member) {
				if (chat.count(1168630001) > 272550841 * chat.capacity) {
					return;
				}

				member = (FriendsChatMember2) chat.addMember(username, 918494091);
			}

			member.assign(world,
					(chat.memberCounter += 846221747) * 1026475387 - 1,
					-2002477971);
			member.rank = rank * 633256399;
			chat.updateOwnRank(member, -1760084698);
		}

	}

	/**
	 * Handles both leaves and joins exactly as decodeMemberUpdate does.
	 */
	public final void decodeMemberAdd(Buffer buffer) {
		Username username = new Username(buffer.readString((byte) 24), this.context);
		int world = buffer.readInt(-1319629916);
		byte rank = buffer.readByte(587875902);
		boolean leaving = false;
		if (rank == -128) {
			leaving = true;
		}

		if (leaving) {
			if (this.count(1168630001) == 0) {
				return;
			}

			FriendsChatMember2 existing = (FriendsChatMember2) this.getByUsername(username,
					1781194603);
			if (existing != null && existing.getWorld(-1628224429) == world) {
				this.removeRecord(existing, (byte) 51);
			}
		} else {
			buffer.readString((byte) -33);
			FriendsChatMember2 member = (FriendsChatMember2) this.getByUsername(username,
					-1165648936);
			if (null == member) {
				if (this.count(1168630001) > 272550841 * this.capacity) {
					return;
				}

				member = (FriendsChatMember2) this.addMember(username, -58376160);
			}

			member.assign(world,
					(this.memberCounter += 846221747) * 1026475387 - 1,
					-465244972);
			member.rank = rank * 633256399;
			this.updateOwnRank(member, -810245434);
		}

	}

	/**
	 * Also handles joins as well as leaves, with the same logic as decodeMemberUpdate.
	 */
	public final void decodeMemberRemove(Buffer buffer) {
		Username username = new Username(buffer.readString((byte) -33), this.context);
		int world = buffer.readInt(-1733848316);
		byte rank = buffer.readByte(587875902);
		boolean leaving = false;
		if (rank == -128) {
			leaving = true;
		}

		if (leaving) {
			if (this.count(1168630001) == 0) {
				return;
			}

			FriendsChatMember2 existing = (FriendsChatMember2) this.getByUsername(username,
					-1901992085);
			if (existing != null && existing.getWorld(666780118) == world) {
				this.removeRecord(existing, (byte) 59);
			}
		} else {
			buffer.readString((byte) 23);
			FriendsChatMember2 member = (FriendsChatMember2) this.getByUsername(username,
					1670600604);
			if (null == member) {
				if (this.count(1168630001) > 272550841 * this.capacity) {
					return;
				}

				member = (FriendsChatMember2) this.addMember(username, -1518496682);
			}

			member.assign(world,
					(this.memberCounter += 846221747) * 1026475387 - 1,
					-1479303878);
			member.rank = rank * 633256399;
			this.updateOwnRank(member, -1565188598);
		}

	}

	/**
	 * Same clearMark walk as resetMembers.
	 */
	public final void releaseMembers() {
		for (int i = 0; i < this.count(1168630001); ++i) {
			FriendsChatMember2.clearMark((FriendsChatMember2) this.memberAt(i, (byte) -43),
					(byte) -21);
		}

	}

	FriendRecordBase newNode() {
		return new FriendsChatMember2();
	}

	/**
	 * Same header and member layout as decodeMembers, including the -1 early return, but without
	 * guard checks.
	 */
	public final void decodeFullList(Buffer buffer) {
		setOwner(this, buffer.readString((byte) 35), (byte) 14);
		setName(this, NameCodec.decode(buffer.readEncodedName(1268549313)), 151456174);
		this.kickRank = buffer.readByte(587875902);
		int count = buffer.readCount((byte) 11);
		if (-1 == count) {
			return;
		}

		this.clearAll(1946126913);
		int i = 0;

		while (i < count) {
			FriendsChatMember2 member = (FriendsChatMember2) this
					.addMember(new Username(buffer.readString((byte) -9), this.context),
							-220639864);
			member.assign(buffer.readInt(1907376811),
					(this.memberCounter += 846221747) * 1026475387 - 1,
					-548674934);
			member.rank = buffer.readByte(587875902) * 633256399;
			buffer.readString((byte) -71);
			this.updateOwnRank(member, -3802564);
			++i;
		}

	}

	/**
	 * Same clearMark walk as resetMembers.
	 */
	public final void discardMembers() {
		for (int i = 0; i < this.count(1168630001); ++i) {
			FriendsChatMember2.clearMark((FriendsChatMember2) this.memberAt(i, (byte) 43),
					(byte) -128);
		}

	}

	/**
	 * Same layout and -1 handling as decodeFullList.
	 */
	public final void decodeListUpdate(Buffer buffer) {
		setOwner(this, buffer.readString((byte) -34), (byte) 14);
		setName(this, NameCodec.decode(buffer.readEncodedName(1843725343)), 1028795446);
		this.kickRank = buffer.readByte(587875902);
		int count = buffer.readCount((byte) -92);
		if (-1 == count) {
			return;
		}

		this.clearAll(1330047609);
		int i = 0;

		while (i < count) {
			FriendsChatMember2 member = (FriendsChatMember2) this
					.addMember(new Username(buffer.readString((byte) 10), this.context),
							-1630084693);
			member.assign(buffer.readInt(1196126049),
					(this.memberCounter += 846221747) * 1026475387 - 1,
					-962993213);
			member.rank = buffer.readByte(587875902) * 633256399;
			buffer.readString((byte) 29);
			this.updateOwnRank(member, -2124783902);
			++i;
		}

	}

	/**
	 * Static form of decodeFullList that reads into the given chat.
	 */
	public static void decodeListSnapshot(FriendsChat chat, Buffer buffer) {
		if (chat == null) {
			chat.discardMembers();
		}

		setOwner(chat, buffer.readString((byte) 13), (byte) 14);
		setName(chat, NameCodec.decode(buffer.readEncodedName(1524186319)), 1703128064);
		chat.kickRank = buffer.readByte(587875902);
		int count = buffer.readCount((byte) -95);
		if (-1 == count) {
			return;
		}

		chat.clearAll(201127787);
		int i = 0;

		while (i < count) {
			FriendsChatMember2 member = (FriendsChatMember2) chat.addMember(
					new Username(buffer.readString((byte) 76), chat.context),
					252788424);
			member.assign(buffer.readInt(-630769308),
					(chat.memberCounter += 846221747) * 1026475387 - 1,
					-1492980430);
			member.rank = buffer.readByte(587875902) * 633256399;
			buffer.readString((byte) -6);
			chat.updateOwnRank(member, -774201602);
			++i;
		}

	}

	@Override
	public void onMemberRemoved(FriendRecordBase node) {
		// Looks up the removed node's name, and no event is posted if that lookup finds nothing.
		FriendsChatMember member = (FriendsChatMember) this.findMember(node
				.username());
		if (member != null) {
			FriendsChatMemberLeft left = new FriendsChatMemberLeft(member);
			ClientContext.client.getCallbacks().postDeferred(left);
		}

	}

	/**
	 * Normalizes the value through NameUtil, and any failure is rethrown wrapped by ErrorReporter.
	 */
	final void assignOwner(String value, int flag) {
		try {
			this.owner = NameUtil.normalize(value, -330686398);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.an(" + ')');
		}
	}

	final void assignOwnerChecked(String value, byte flag) {
		try {
			this.owner = NameUtil.normalize(value, -330686398);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.am(" + ')');
		}
	}

	/**
	 * Stores the channel name normalized the same way as the owner.
	 */
	final void assignNameFinal(String value) {
		this.name = NameUtil.normalize(value, -330686398);
	}

	final void assignName(String value) {
		this.name = NameUtil.normalize(value, -330686398);
	}

	final void assignNameAlt(String value) {
		this.name = NameUtil.normalize(value, -330686398);
	}

	/**
	 * guard must be 700549413, or the first member throws; an empty store never reaches the check.
	 */
	public final void clearMembers(int guard) {
		try {
			for (int i = 0; i < this.count(1168630001); ++i) {
				if (guard != 700549413) {
					throw new IllegalStateException();
				}

				FriendsChatMember2.clearFlag((FriendsChatMember2) this.memberAt(i,
						(byte) -30), (byte) -26);
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.ar(" + ')');
		}
	}

	/**
	 * Static form used by the decoders, which stores the normalized name and wraps any failure.
	 */
	public static void setName(FriendsChat chat, String value, int flag) {
		if (chat == null) {
			chat.assignOwner(value, flag);
		}

		try {
			chat.name = NameUtil.normalize(value, -330686398);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.an(" + ')');
		}
	}

	/**
	 * Same loop and guard rule as clearMembers, applied to the given chat.
	 */
	public static void clearMembersOf(FriendsChat chat, int guard) {
		if (chat == null) {
			chat.clearMembers(guard);
			return;
		}

		try {
			for (int i = 0; i < chat.count(1168630001); ++i) {
				if (guard != 700549413) {
					throw new IllegalStateException();
				}

				FriendsChatMember2.clearFlag((FriendsChatMember2) chat.memberAt(i, (byte) -30),
						(byte) -26);
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "sq.ar(" + ')');
		}
	}
}
