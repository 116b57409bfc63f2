/*
 * Keeps a capped store of friend records, filled from a buffer, plus a queue of pending world
 * changes. Four reader methods parse the same entry layout. Each reader matches an entry to a
 * record by its current or previous name, merges a renamed duplicate and queues a world change. It
 * adds an unknown name only while fewer than 400 records exist, then updates world, order, rank
 * and flags, and sorts the store after the loop. The sequence counter is shared by every reader
 * and gives each world change a new order value. The lookup methods report whether a name is
 * stored, and can also require a nonzero world.
 */
import net.runelite.api.Deque;
import net.runelite.api.FriendContainer;

public class FriendList extends NodeStore implements FriendContainer
{
	/**
	 * Counter shared by all four readers; it is stepped before each world change, and the value it
	 * then holds becomes that record's order.
	 */
	int sequence = -1638656985;
	/**
	 * Cap on stored records: passed to the superclass constructor and checked before each add.
	 * Entries for unknown names beyond this count are read and then dropped.
	 */
	static final int MAX_FRIENDS = 400;
	/**
	 * Passed to every Username built from the buffer, so it must be set before any reader runs.
	 */
	final Environment environment;
	public static final int MAX_PENDING_LOGINS = 200;
	/**
	 * Queue of world changes, appended at the tail and pruned when an opposite change for the same
	 * name is still queued.
	 */
	public LinkedDeque pendingLogins = new LinkedDeque();

	// Reads friend entries from the buffer until its offset reaches the given end.
	public static void readFriendsFrom(FriendList friendList, Buffer buffer, int end)
	{
		if (friendList == null)
		{
			friendList.newArrayOf(end);
		}

		// Each pass consumes one whole entry. The offset is only compared with end before an entry
		// starts, so an entry that begins before end is read in full even if it runs past it.
		while (buffer.offset * -1275301079 < end)
		{
			// Entry layout: a rename byte (only the value 1 counts), the current name, the
			// previous name, a short world, a rank byte and a flags byte.
			boolean renamed = Buffer.readUnsignedByte(buffer, (byte) -114) == 1;
			Username username = new Username(buffer.readString((byte) 71), friendList.environment);
			Username previousName = new Username(buffer.readString((byte) -40), friendList.environment);
			int world = buffer.readShort(1634925065);
			int rank = Buffer.readUnsignedByte(buffer, (byte) 62);
			int flags = Buffer.readUnsignedByte(buffer, (byte) 57);
			// Bit 2 goes to ignored and bit 1 to prioritized; flags 3 sets both, flags 2 only
			// ignored.
			boolean highFlag = (flags & 2) != 0;
			boolean lowFlag = 0 != (flags & 1);
			// Only entries with a positive world carry an extra string, byte and int, which are
			// read just to move the offset past them.
			if (world > 0)
			{
				buffer.readString((byte) 16);
				Buffer.readUnsignedByte(buffer, (byte) 24);
				Buffer.readInt(buffer, 1687107415);
			}

			// One trailing string ends every entry and is also discarded.
			buffer.readString((byte) 71);
			// An invalid name aborts the whole read with IllegalStateException. Records changed
			// earlier in the loop keep their changes, and the final sort does not run.
			if (username == null || !username.isValid(-1532633398))
			{
				throw new IllegalStateException();
			}

			FriendRecord record = (FriendRecord) friendList.getByUsername(username, -2097744308);
			// For a renamed entry the record under the previous name is merged in. If a record
			// already exists under the new name, the old one is removed; otherwise the old record
			// is reused and renamed below.
			if (renamed)
			{
				FriendRecord previousRecord = (FriendRecord) friendList.getByUsername(previousName, -957955194);
				if (previousRecord != null && record != previousRecord)
				{
					if (record != null)
					{
						friendList.removeRecord(previousRecord, (byte) 41);
					}
					else
					{
						record = previousRecord;
					}
				}
			}

			if (null != record)
			{
				// Names are refreshed first. The world comparison below still sees the stored
				// world, because the new one is written only at the end of the entry.
				friendList.rename(record, username, previousName, 883528265);
				if (world != record.world * -654684761)
				{
					boolean addPending = true;

					// A queued entry for the same name on the other side of zero is cancelled
					// instead of adding a second one. For example, a queued world 0 followed by
					// world 301 unlinks that entry and adds nothing.
					for (PendingLoginEntry pending = (PendingLoginEntry) friendList.pendingLogins.first(); null != pending; pending = (PendingLoginEntry) friendList.pendingLogins.next())
					{
						if (pending.username.equals(username))
						{
							if (0 != world && 0 == pending.world)
							{
								pending.unlink();
								addPending = false;
							}
							else if (world == 0 && 0 != pending.world)
							{
								pending.unlink();
								addPending = false;
							}
						}
					}

					// Only when nothing was cancelled is the new world appended; a move from 301
					// to 302 with 301 queued gives a second entry.
					if (addPending)
					{
						friendList.pendingLogins.addLast(new PendingLoginEntry(username, world));
					}
				}
			}
			else
			{
				// Unknown name with the store full: the entry is skipped. Its bytes are already
				// consumed, so the next entry still parses from the right offset.
				if (friendList.count(1168630001) >= MAX_FRIENDS)
				{
					continue;
				}

				// New records skip the pending-queue step and go straight to the world comparison
				// below.
				record = (FriendRecord) friendList.add(username, previousName, (byte) 40);
			}

			// Order changes only when the world does, taking the stepped sequence value. A stored
			// world of -1 changing to 0 gets that value negated.
			if (world != -654684761 * record.world)
			{
				record.order = ((friendList.sequence -= 1638656985) * -730326121 - 1) * -1995466197;
				if (-1 == record.world * -654684761 && 0 == world)
				{
					record.order = -record.order;
				}

				// The world is written last, after the pending check and the -1 test have both
				// used the old value.
				record.world = world * 1241614871;
			}

			// Rank and both flags are overwritten for every stored entry, whether or not the world
			// changed.
			record.rank = rank * 633256399;
			record.ignored = highFlag;
			record.prioritized = lowFlag;
		}

		// The store is sorted once after all entries up to end are applied, not after each entry.
		NodeStore.sort(friendList, 1510389710);
	}

	/**
	 * Returns a FriendRecord array typed as the base class, so its elements can be cast back to
	 * FriendRecord.
	 */
	FriendRecordBase[] newArraySized(int size)
	{
		return new FriendRecord[size];
	}

	/**
	 * A name that is not stored gives false. With online true, a stored record whose world is zero
	 * also gives false.
	 */
	public static boolean containsFriend(FriendList friendList, Username username, boolean online)
	{
		if (friendList == null)
		{
			return friendList.hasFriend(username, online);
		}
		else
		{
			FriendRecord record = (FriendRecord) NodeStore.lookup(friendList, username, (byte) 19);
			if (record == null)
			{
				return false;
			}
			else if (online && record.world * -654684761 == 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	@Override
	FriendRecordBase makeNode(byte guard)
	{
		try
		{
			return new FriendRecord();
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "sb.ap(" + ')');
		}
	}

	// The guard argument must stay below a fixed value, otherwise the call fails.
	public boolean checkFriend(Username username, boolean online, int guard)
	{
		try
		{
			// Same answer as hasFriend: false for an unknown name, false when online is requested
			// and the world is zero, true otherwise.
			FriendRecord record = (FriendRecord) NodeStore.lookup(this, username, (byte) -11);
			if (record == null)
			{
				if (guard >= -1444596273)
				{
					throw new IllegalStateException();
				}

				return false;
			}
			else
			{
				if (online)
				{
					if (guard >= -1444596273)
					{
						throw new IllegalStateException();
					}

					if (record.world * -654684761 == 0)
					{
						if (guard >= -1444596273)
						{
							throw new IllegalStateException();
						}

						return false;
					}
				}

				return true;
			}
		}
		catch (RuntimeException e)
		{
			// Any RuntimeException, including the guard failures, leaves this method wrapped by
			// ErrorReporter.
			throw ErrorReporter.wrap(e, "sb.an(" + ')');
		}
	}

	@Override
	FriendRecordBase[] makeNodeArray(int size, int guard)
	{
		try
		{
			return new FriendRecord[size];
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "sb.aj(" + ')');
		}
	}

	FriendRecordBase newRecord()
	{
		return new FriendRecord();
	}

	FriendRecordBase newRecordInstance()
	{
		return new FriendRecord();
	}

	/**
	 * Instance form of readFriendsFrom with the same entry layout and record updates. It works on
	 * this list's own sequence and pendingLogins, so both advance the same way whichever reader is
	 * called.
	 */
	public void readFriends(Buffer buffer, int end)
	{
		while (buffer.offset * -1275301079 < end)
		{
			boolean renamed = Buffer.readUnsignedByte(buffer, (byte) 3) == 1;
			Username username = new Username(buffer.readString((byte) -22), environment);
			Username previousName = new Username(buffer.readString((byte) 5), environment);
			int world = buffer.readShort(1629915914);
			int rank = Buffer.readUnsignedByte(buffer, (byte) -52);
			int flags = Buffer.readUnsignedByte(buffer, (byte) 116);
			boolean highFlag = (flags & 2) != 0;
			boolean lowFlag = 0 != (flags & 1);
			if (world > 0)
			{
				buffer.readString((byte) -29);
				Buffer.readUnsignedByte(buffer, (byte) -3);
				Buffer.readInt(buffer, 1687107415);
			}

			buffer.readString((byte) 20);
			if (username == null || !username.isValid(-1170807075))
			{
				throw new IllegalStateException();
			}

			// The current name is looked up first; the previous name is consulted only when the
			// rename byte was 1.
			FriendRecord record = (FriendRecord) getByUsername(username, -1170028259);
			if (renamed)
			{
				FriendRecord previousRecord = (FriendRecord) getByUsername(previousName, -1574404941);
				if (previousRecord != null && record != previousRecord)
				{
					if (record != null)
					{
						removeRecord(previousRecord, (byte) 94);
					}
					else
					{
						record = previousRecord;
					}
				}
			}

			if (null != record)
			{
				rename(record, username, previousName, 1880529224);
				if (world != record.world * -654684761)
				{
					boolean addPending = true;

					for (PendingLoginEntry pending = (PendingLoginEntry) pendingLogins.first(); null != pending; pending = (PendingLoginEntry) pendingLogins.next())
					{
						if (pending.username.equals(username))
						{
							if (0 != world && 0 == pending.world)
							{
								pending.unlink();
								addPending = false;
							}
							else if (world == 0 && 0 != pending.world)
							{
								pending.unlink();
								addPending = false;
							}
						}
					}

					if (addPending)
					{
						pendingLogins.addLast(new PendingLoginEntry(username, world));
					}
				}
			}
			else
			{
				// With 400 records stored, unknown names are dropped here after their bytes were
				// read.
				if (count(1168630001) >= MAX_FRIENDS)
				{
					continue;
				}

				record = (FriendRecord) add(username, previousName, (byte) 82);
			}

			if (world != -654684761 * record.world)
			{
				// The shared sequence is stepped here too, so order values continue from any
				// earlier read.
				record.order = ((sequence -= 1638656985) * -730326121 - 1) * -1995466197;
				if (-1 == record.world * -654684761 && 0 == world)
				{
					record.order = -record.order;
				}

				record.world = world * 1241614871;
			}

			record.rank = rank * 633256399;
			record.ignored = highFlag;
			record.prioritized = lowFlag;
		}

		NodeStore.sort(this, -917501411);
	}

	public boolean hasFriend(Username username, boolean online)
	{
		// Example: a friend stored with world 0 gives true for online false and false for online
		// true.
		FriendRecord record = (FriendRecord) NodeStore.lookup(this, username, (byte) 17);
		if (record == null)
		{
			return false;
		}
		else if (online && record.world * -654684761 == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean hasFriendEntry(Username username, boolean online)
	{
		// Same rule as hasFriend, with the lookup also going through NodeStore.lookup.
		FriendRecord record = (FriendRecord) NodeStore.lookup(this, username, (byte) 74);
		if (record == null)
		{
			return false;
		}
		else if (online && record.world * -654684761 == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	// Blends two RGB colours channel by channel; alpha runs from 0 to 64.
	static int blendColor(int from, int to, int alpha, byte guard)
	{
		try
		{
			// Only the low 24 bits of each colour are used; the shifts and masks drop anything
			// above the red byte.
			int fromRed = from >> 16 & 255;
			int fromGreen = from >> 8 & 255;
			int fromBlue = from & 255;
			int toRed = to >> 16 & 255;
			int toGreen = to >> 8 & 255;
			int toBlue = to & 255;
			// Each channel moves by (difference + 1) * alpha / 64, with integer division
			// truncating toward zero, and is masked to 8 bits. For example, blue 0 to 255 at alpha
			// 32 gives 0 + 256*32/64 = 128, and red 200 to 100 at alpha 32 gives 200 + (-99*32)/64
			// = 151.
			return (fromRed + (toRed - fromRed + 1) * alpha / 64 & 255) << 16 | (fromGreen + (toGreen - fromGreen + 1) * alpha / 64 & 255) << 8 | fromBlue + (toBlue - fromBlue + 1) * alpha / 64 & 255;
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "sb.aj(" + ')');
		}
	}

	public Deque getPendingLogins()
	{
		// Returns the field itself, so callers that unlink entries change what the readers later
		// match against.
		return pendingLogins;
	}

	public static int readCount(ClientState clientState)
	{
		// Reads only the given ClientState; no FriendList field is used.
		return 1936692501 * clientState.count;
	}

	FriendRecordBase[] newArrayOf(int size)
	{
		return new FriendRecord[size];
	}

	public FriendList(Environment environment)
	{
		// The superclass receives MAX_FRIENDS, the same limit the readers check before adding.
		super(MAX_FRIENDS);
		this.environment = environment;
	}

	// The guard argument must stay below a fixed value, otherwise reading stops or fails.
	public static void readFriendsChecked(FriendList friendList, Buffer buffer, int end, int guard)
	{
		if (friendList == null)
		{
			friendList.readFriendsSafe(buffer, end, end);
		}

		try
		{
			// Same parse and updates as readFriendsFrom, with guard tests in between. When a guard
			// test returns instead of throwing, updates already made stay and the final sort is
			// skipped.
			while (buffer.offset * -1275301079 < end)
			{
				if (guard >= 1554209507)
				{
					throw new IllegalStateException();
				}

				boolean renamed;
				if (Buffer.readUnsignedByte(buffer, (byte) -38) == 1)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					renamed = true;
				}
				else
				{
					renamed = false;
				}

				Username username = new Username(buffer.readString((byte) 4), friendList.environment);
				Username previousName = new Username(buffer.readString((byte) -11), friendList.environment);
				int world = buffer.readShort(-1950192431);
				int rank = Buffer.readUnsignedByte(buffer, (byte) -5);
				int flags = Buffer.readUnsignedByte(buffer, (byte) 24);
				boolean highFlag;
				if ((flags & 2) != 0)
				{
					if (guard >= 1554209507)
					{
						// Returning here leaves the current entry partly read and not applied.
						return;
					}

					highFlag = true;
				}
				else
				{
					highFlag = false;
				}

				boolean lowFlag;
				if (0 != (flags & 1))
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					lowFlag = true;
				}
				else
				{
					lowFlag = false;
				}

				if (world > 0)
				{
					buffer.readString((byte) 66);
					Buffer.readUnsignedByte(buffer, (byte) 22);
					Buffer.readInt(buffer, 1687107415);
				}

				buffer.readString((byte) -35);
				if (username == null)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					throw new IllegalStateException();
				}

				if (guard >= 1554209507)
				{
					throw new IllegalStateException();
				}

				if (!username.isValid(-841021864))
				{
					throw new IllegalStateException();
				}

				// The merge of a renamed entry follows the same rules as readFriendsFrom: an
				// existing record under the new name wins and the old one is removed.
				FriendRecord record = (FriendRecord) friendList.getByUsername(username, -1739373224);
				if (renamed)
				{
					FriendRecord previousRecord = (FriendRecord) friendList.getByUsername(previousName, -1946899501);
					if (previousRecord != null)
					{
						if (guard >= 1554209507)
						{
							throw new IllegalStateException();
						}

						if (record != previousRecord)
						{
							if (guard >= 1554209507)
							{
								throw new IllegalStateException();
							}

							if (record != null)
							{
								if (guard >= 1554209507)
								{
									throw new IllegalStateException();
								}

								friendList.removeRecord(previousRecord, (byte) 27);
							}
							else
							{
								record = previousRecord;
							}
						}
					}
				}

				if (null != record)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					friendList.rename(record, username, previousName, 33017802);
					if (world != record.world * -654684761)
					{
						if (guard >= 1554209507)
						{
							throw new IllegalStateException();
						}

						boolean addPending = true;

						for (PendingLoginEntry pending = (PendingLoginEntry) friendList.pendingLogins.first(); null != pending; pending = (PendingLoginEntry) friendList.pendingLogins.next())
						{
							if (guard >= 1554209507)
							{
								throw new IllegalStateException();
							}

							if (pending.username.equals(username))
							{
								if (guard >= 1554209507)
								{
									throw new IllegalStateException();
								}

								if (0 != world)
								{
									if (guard >= 1554209507)
									{
										throw new IllegalStateException();
									}

									if (0 == pending.world)
									{
										if (guard >= 1554209507)
										{
											throw new IllegalStateException();
										}

										pending.unlink();
										addPending = false;
										// Moves to the next queued entry after unlinking, which
										// gives the same result as the else-if form in
										// readFriendsFrom.
										continue;
									}
								}

								if (world == 0)
								{
									if (guard >= 1554209507)
									{
										throw new IllegalStateException();
									}

									if (0 != pending.world)
									{
										if (guard >= 1554209507)
										{
											throw new IllegalStateException();
										}

										pending.unlink();
										addPending = false;
									}
								}
							}
						}

						if (addPending)
						{
							if (guard >= 1554209507)
							{
								throw new IllegalStateException();
							}

							friendList.pendingLogins.addLast(new PendingLoginEntry(username, world));
						}
					}
				}
				else
				{
					// Full store: the entry is skipped before the guard test, so it never returns
					// here.
					if (friendList.count(1168630001) >= MAX_FRIENDS)
					{
						continue;
					}

					if (guard >= 1554209507)
					{
						return;
					}

					record = (FriendRecord) friendList.add(username, previousName, (byte) 44);
				}

				if (world != -654684761 * record.world)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					// A new order is taken only on a world change; -1 to 0 negates it below.
					record.order = ((friendList.sequence -= 1638656985) * -730326121 - 1) * -1995466197;
					if (-1 == record.world * -654684761)
					{
						if (guard >= 1554209507)
						{
							throw new IllegalStateException();
						}

						if (0 == world)
						{
							if (guard >= 1554209507)
							{
								return;
							}

							record.order = -record.order;
						}
					}

					record.world = world * 1241614871;
				}

				record.rank = rank * 633256399;
				record.ignored = highFlag;
				record.prioritized = lowFlag;
			}

			NodeStore.sort(friendList, 1282251053);
		}
		catch (RuntimeException e)
		{
			// Any RuntimeException from parsing, including guard and name-validity failures, is
			// wrapped by ErrorReporter with a fixed tag.
			throw ErrorReporter.wrap(e, "sb.am(" + ')');
		}
	}

	/**
	 * Parses the same entry layout, reading names with readString and the world with
	 * readShort. Records are found with getByUsername; world, order and rank are the record's own
	 * fields.
	 */
	public void readFriendsSafe(Buffer buffer, int end, int guard)
	{
		try
		{
			// Same loop as readFriendsChecked, run on this list. A guard at or above the limit
			// throws or returns partway through, and a return leaves the store unsorted.
			while (buffer.offset * -1275301079 < end)
			{
				if (guard >= 1554209507)
				{
					throw new IllegalStateException();
				}

				boolean renamed;
				if (Buffer.readUnsignedByte(buffer, (byte) -38) == 1)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					renamed = true;
				}
				else
				{
					renamed = false;
				}

				Username username = new Username(buffer.readString((byte) 4), environment);
				Username previousName = new Username(buffer.readString((byte) -11), environment);
				int world = buffer.readShort(-1950192431);
				int rank = Buffer.readUnsignedByte(buffer, (byte) -5);
				int flags = Buffer.readUnsignedByte(buffer, (byte) 24);
				boolean highFlag;
				if ((flags & 2) != 0)
				{
					if (guard >= 1554209507)
					{
						return;
					}

					highFlag = true;
				}
				else
				{
					highFlag = false;
				}

				boolean lowFlag;
				if (0 != (flags & 1))
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					lowFlag = true;
				}
				else
				{
					lowFlag = false;
				}

				if (world > 0)
				{
					buffer.readString((byte) 66);
					Buffer.readUnsignedByte(buffer, (byte) 22);
					Buffer.readInt(buffer, 1687107415);
				}

				buffer.readString((byte) -35);
				if (username == null)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					throw new IllegalStateException();
				}

				if (guard >= 1554209507)
				{
					throw new IllegalStateException();
				}

				if (!username.isValid(-841021864))
				{
					throw new IllegalStateException();
				}

				// The current name is tried first; the previous name matters only for a renamed
				// entry.
				FriendRecord record = (FriendRecord) getByUsername(username, -1739373224);
				if (renamed)
				{
					FriendRecord previousRecord = (FriendRecord) getByUsername(previousName, -1946899501);
					if (previousRecord != null)
					{
						if (guard >= 1554209507)
						{
							throw new IllegalStateException();
						}

						if (record != previousRecord)
						{
							if (guard >= 1554209507)
							{
								throw new IllegalStateException();
							}

							if (record != null)
							{
								if (guard >= 1554209507)
								{
									throw new IllegalStateException();
								}

								removeRecord(previousRecord, (byte) 27);
							}
							else
							{
								record = previousRecord;
							}
						}
					}
				}

				if (null != record)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					rename(record, username, previousName, 33017802);
					if (world != -654684761 * record.world)
					{
						if (guard >= 1554209507)
						{
							throw new IllegalStateException();
						}

						boolean addPending = true;

						// The queue is walked with next, and entries are removed with unlink,
						// whichever the direction.
						for (PendingLoginEntry pending = (PendingLoginEntry) this.pendingLogins.first(); null != pending; pending = (PendingLoginEntry) this.pendingLogins.next())
						{
							if (guard >= 1554209507)
							{
								throw new IllegalStateException();
							}

							if (pending.username.equals(username))
							{
								if (guard >= 1554209507)
								{
									throw new IllegalStateException();
								}

								if (0 != world)
								{
									if (guard >= 1554209507)
									{
										throw new IllegalStateException();
									}

									if (0 == pending.world)
									{
										if (guard >= 1554209507)
										{
											throw new IllegalStateException();
										}

										pending.unlink();
										addPending = false;
										// After a cancellation the queue walk goes on, so later
										// queued entries for the same name are also checked.
										continue;
									}
								}

								if (world == 0)
								{
									if (guard >= 1554209507)
									{
										throw new IllegalStateException();
									}

									if (0 != pending.world)
									{
										if (guard >= 1554209507)
										{
											throw new IllegalStateException();
										}

										pending.unlink();
										addPending = false;
									}
								}
							}
						}

						if (addPending)
						{
							if (guard >= 1554209507)
							{
								throw new IllegalStateException();
							}

							this.pendingLogins.addLast(new PendingLoginEntry(username, world));
						}
					}
				}
				else
				{
					// Unknown names beyond 400 records are dropped after their bytes were
					// consumed.
					if (count(1168630001) >= MAX_FRIENDS)
					{
						continue;
					}

					if (guard >= 1554209507)
					{
						return;
					}

					record = (FriendRecord) add(username, previousName, (byte) 44);
				}

				if (world != -654684761 * record.world)
				{
					if (guard >= 1554209507)
					{
						throw new IllegalStateException();
					}

					record.order = ((this.sequence -= 1638656985) * -730326121 - 1) * -1995466197;
					if (-1 == record.world * -654684761)
					{
						if (guard >= 1554209507)
						{
							throw new IllegalStateException();
						}

						if (0 == world)
						{
							if (guard >= 1554209507)
							{
								return;
							}

							record.order = -record.order;
						}
					}

					// The world is written after the order step, which compares against the old
					// stored value.
					record.world = world * 1241614871;
				}

				record.rank = rank * 633256399;
				record.ignored = highFlag;
				record.prioritized = lowFlag;
			}

			NodeStore.sort(this, 1282251053);
		}
		catch (RuntimeException e)
		{
			// Failures leave wrapped by ErrorReporter with the same tag as readFriendsChecked.
			throw ErrorReporter.wrap(e, "sb.am(" + ')');
		}
	}
}
