/*
 * Holds one friend entry with two flags and supplies the ordering used to sort friend lists. Each
 * instance compare entry point casts its argument to FriendRecord and passes both records to
 * compareFriends. That method ranks by the client's current world, then non-zero world, then the
 * ignored and prioritized flags, and finally by order. compareFriendsInstance and
 * compareFriendsFast apply the same ranking. The inherited world and order fields are scaled by
 * fixed multipliers in every comparison, so raw field values must not be compared directly.
 */
import net.runelite.api.Friend;

public class FriendRecord extends FriendRecordFields implements Friend {

	static final int MAX_SIZE = 200;

	public static client clientRef;

	/**
	 * When set, the record sorts ahead of one without it, after the world checks and before the
	 * prioritized check.
	 */
	boolean ignored;

	/**
	 * When set, the record sorts ahead of one without it, but only once the world and ignored
	 * checks tie.
	 */
	boolean prioritized;

	/**
	 * All compare methods delegate to compareFriends with a guard other than -693296560.
	 */
 public int compareObject(Object other) {
		// A non-FriendRecord argument fails the cast with ClassCastException, which here is not
		// wrapped.
		return compareFriends(this, (FriendRecord) other, -1426302519);
	}

 public int compareRecordChecked(FriendRecordBase other, byte flag) {
		try {
			return compareFriends(this, (FriendRecord) other, 238910028);
		} catch (RuntimeException e) {
			// Any RuntimeException, including a failed cast, is rethrown wrapped by ErrorReporter
			// with a tag naming this method.
			throw ErrorReporter.wrap(e, "ss.aj(" + ')');
		}
	}

	@Override
 public int compareTo(Object other) {
		try {
			// The argument must be a FriendRecord, or the cast error is rethrown wrapped like any
			// other RuntimeException.
			return compareFriends(this, (FriendRecord) other, 905314729);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "ss.compareTo(" + ')');
		}
	}

 public int compareRecord(FriendRecordBase other) {
		return compareFriends(this, (FriendRecord) other, 220041886);
	}

	public static boolean matchesFilter(ListFilter filter, boolean first, boolean second,
			boolean third) {
		// With a filter present, this defers to ListFilter.matches with the filter's scaled mode
		// and all three flags.
		return filter == null ? filter.accepts(first, first, first) : ListFilter.matches(filter, filter.mode * 1256904109, first,
				second, third, -1700148269);
	}

 public int compareAgainst(Object other) {
		return compareFriends(this, (FriendRecord) other, -153244462);
	}

	public static String nameOf(Username username) {
		// A non-null username is rendered through Username.format.
		return username == null ? username.getName() : Username.format(username, 1005967017);
	}

	FriendRecord() {
	}

 public int compareWith(Object other) {
		return compareFriends(this, (FriendRecord) other, -455160087);
	}

	// Same world as the client first, then non-zero worlds, then the flags, then the order value.
	public static int compareFriendsFast(FriendRecord first, FriendRecord second) {
		if (client.currentWorld * -71837669 == -654684761 * first.world
				&& -71837669 * client.currentWorld != -654684761 * second.world) {
			return -1;
		} else if (client.currentWorld * -71837669 == -654684761 * second.world
				&& client.currentWorld * -71837669 != -654684761 * first.world) {
			return 1;
		} else if (-654684761 * first.world != 0
				&& -654684761 * second.world == 0) {
			return -1;
		} else if (0 != -654684761 * second.world
				&& 0 == -654684761 * first.world) {
			return 1;
		} else if (first.ignored && !second.ignored) {
			return -1;
		} else if (!first.ignored && second.ignored) {
			return 1;
		} else if (first.prioritized && !second.prioritized) {
			return -1;
		} else if (!first.prioritized && second.prioritized) {
			return 1;
		} else {
			// By this point both worlds are zero or both are non-zero, so testing first.world
			// alone decides the direction: scaled orders 3 and 5 give -2 when online and +2 at
			// world zero.
			return 0 != first.world * -654684761 ? -1974840189 * first.order
					- second.order * -1974840189 : -1974840189
					* second.order - -1974840189 * first.order;
		}
	}

	/**
	 * Applies the same ranking as compareFriends, with this record as the first operand. Every
	 * path passes a guard check, so a guard of -693296560 always throws IllegalStateException,
	 * which the catch wraps.
	 */
	int compareFriendsInstance(FriendRecord other, int guard) {
		try {
			if (-71837669 * client.currentWorld == -654684761 * super.world) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (client.currentWorld * -71837669 != -654684761
						* other.world) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (client.currentWorld * -71837669 == -654684761
					* other.world) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (-71837669 * client.currentWorld != world
						* -654684761) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			if (super.world * -654684761 != 0) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (-654684761 * other.world == 0) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (0 != -654684761 * other.world
					&& 0 == -654684761 * super.world) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				return 1;
			}

			if (this.ignored) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (!other.ignored) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (!this.ignored) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (other.ignored) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			if (this.prioritized) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (!other.prioritized) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (!this.prioritized) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (other.prioritized) {
					return 1;
				}
			}

			if (0 != world * -654684761) {
				return -1974840189 * super.order
						- other.order * -1974840189;
			} else {
				return -1974840189 * other.order
						- -1974840189 * super.order;
			}
		}
		catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "ss.ap(" + ')');
		}
	}

	/**
	 * Returns negative when first sorts before second and positive when after. It returns zero
	 * only when worlds, flags and scaled orders all tie. A guard of -693296560 throws on every
	 * path.
	 */
	public static int compareFriends(FriendRecord first, FriendRecord second, int guard) {
		if (first == null) {
			first.compareFriendsInstance(first, guard);
		}

		try {
			// A record on the client's current world sorts first, unless both records are on it.
			if (-71837669 * client.currentWorld == -654684761 * first.world) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (client.currentWorld * -71837669 != -654684761 * second.world) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (client.currentWorld * -71837669 == -654684761 * second.world) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (-71837669 * client.currentWorld != first.world
						* -654684761) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			// Next, any non-zero world sorts ahead of world zero.
			if (first.world * -654684761 != 0) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (-654684761 * second.world == 0) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (0 != -654684761 * second.world
					&& 0 == -654684761 * first.world) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				return 1;
			}

			// With the world checks tied, a set ignored flag sorts first.
			if (first.ignored) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (!second.ignored) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (!first.ignored) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (second.ignored) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			// Then a set prioritized flag sorts first.
			if (first.prioritized) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (!second.prioritized) {
					if (guard == -693296560) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (!first.prioritized) {
				if (guard == -693296560) {
					throw new IllegalStateException();
				}

				if (second.prioritized) {
					return 1;
				}
			}

			// Scaled orders 3 and 5 give -2 when both records have a non-zero world, and +2 when
			// both are at world zero.
			if (0 != first.world * -654684761) {
				return -1974840189 * first.order
						- second.order * -1974840189;
			} else {
				return -1974840189 * second.order
						- -1974840189 * first.order;
			}
		}
		catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "ss.ap(" + ')');
		}
	}
}
