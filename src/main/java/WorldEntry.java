/*
 * Holds one game world's record (id, type mask, address, activity, location, player count, list
 * position) as a RuneLite World, and adds static helpers for the whole world list. Each list
 * loader polls one shared network request, parses the response into WorldList.worlds, and then
 * orders it with sortWorldRange using the static sortKeys and sortDirections. prioritizeSortKey
 * rewrites those keys and sorts again. sortAllWorlds and the sortWorldsByKey methods order the
 * same array through compareWorldsTwoKeys and compareWorlds. takeWorld and its siblings reset a
 * shared cursor that popWorld advances, and buildTarget turns an entity key or a local tile into a
 * Position with terrain height.
 */
import java.net.URL;
import java.util.EnumSet;
import java.util.Iterator;

import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.api.events.WorldListLoad;

public class WorldEntry implements World {
   /**
    * Shared read cursor for popWorld and its siblings. It is stored scaled: reads multiply it by
    * 1071817093, and each step adds 148254541 rather than 1.
    */
   static int worldCursor;
   /**
    * Number of entries from the last successful list load, stored scaled. Every reader multiplies
    * it by 642460741 before using it to compare or to size the array.
    */
   static int worldCount;
   static final int SORT_INDEX;
   static final int SORT_MEMBERS;
   /**
    * Four sort key codes in priority order for sortWorldRange: 1 is player count, SORT_INDEX (2)
    * is list index, SORT_MEMBERS (3) is the members flag, and any other code, including the
    * default 0, compares ids.
    */
   static int[] sortKeys;
   static int[] spareSortKeys;
   int trueId;
   /**
    * Type bits in stored form. getTypeMask reads them by multiplying by 1101765481 and setTypeMask
    * writes them with -1729452839. Every flag test reads the mask the same way, so any direct
    * write to this field must apply the write multiplier.
    */
   int typeMask;
   int playerCount;
   public static final int MAX_SLOTS = 19;
   String activity;
   int trueLoc;
   /**
    * Position the entry had in the parsed response, set from the loop counter in the loaders. It
    * is the SORT_INDEX key, so sorting on it ascending restores response order.
    */
   int index;
   String label;
   String address;
   static final int ZERO_FLAG;
   static final int MAGIC_KEY;
   static WorldCallback worldCallback;
   static final int ASCENDING;
   /**
    * One direction per position of sortKeys: ASCENDING (1), or 0 for descending. Any other value
    * makes sortWorldRange's scans stop at the first key that differs.
    */
   static int[] sortDirections;

   /**
    * Like every flag test here, this ANDs one WorldFlag mask with the read-back type mask, so the
    * result depends only on typeMask.
    */
   boolean isBitOne() {
      return (WorldFlag.ALPHA.getMask((byte)121) & this.typeMask * 1101765481) != 0;
   }

   @Override
   public int getIndex() {
      // Reads index with the multiplier that pairs with setIndex and with the loaders' writes.
      return this.index * -1101409511;
   }

   /**
    * Resets the shared worldCursor to 0 before taking a world with popWorld. The same reset happens
    * in borrowWorld, obtainWorld and fetchWorld.
    */
   static WorldEntry takeWorld() {
      worldCursor = 0;
      return popWorld();
   }

   /**
    * Tests the BETA flag of the read-back type mask; the result has no side effects.
    */
   boolean isBitTwo() {
      return (WorldFlag.BETA.getMask((byte)84) & 1101765481 * this.typeMask) != 0;
   }

   boolean hasBitThree(int check) {
      try {
         boolean set = (WorldFlag.GAMMA.getMask((byte)126) & this.typeMask * 1101765481) != 0;
         // The flag is returned as is when check equals 2004348249, which is the value
         // compareWorlds key 6 passes. If the flag is set, any other check throws, and the catch
         // rethrows through ErrorReporter.wrap tagged "bg.ad()".
         if (set && check != 2004348249) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ad(").append(')').toString());
      }
   }

   @Override
   public void setId(int id) {
      // Stored scaled. getId, sortWorldRange and compareWorlds all read trueId by multiplying with
      // -1876409233.
      this.trueId = id * 1184471695;
   }

   @Override
   public void setActivity(String activity) {
      this.activity = activity;
   }

   boolean hasBitFour(int check) {
      try {
         boolean set = (WorldFlag.ALPHA.getMask((byte)31) & this.typeMask * 1101765481) != 0;
         // Does not throw while check is below 1322370227. All three calls from compareWorlds key
         // 4 pass values under that bound.
         if (set && check >= 1322370227) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.af(").append(')').toString());
      }
   }

   boolean hasBitFive(int check) {
      try {
         boolean set = (WorldFlag.DELTA.getMask((byte)23) & this.typeMask * 1101765481) != 0;
         // If the DELTA flag is set, check must equal -1010782609; otherwise an
         // IllegalStateException is wrapped with the tag "bg.ak()".
         if (set && check != -1010782609) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ak(").append(')').toString());
      }
   }

   /**
    * Tests the EPSILON flag of the read-back type mask.
    */
   boolean hasBitSix() {
      return (WorldFlag.EPSILON.getMask((byte)38) & 1101765481 * this.typeMask) != 0;
   }

   public static Definition loadDefinition(int id, byte check) {
      try {
         Definition definition = (Definition)Definition.cache.get(id);
         if (null != definition) {
            // On a cache hit, the cached definition is returned only when check is 0; any other
            // check throws and is wrapped by the catch.
            if (check != 0) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            // On a cache miss, reads entry (8, id) from Definition.archive.
            byte[] data = Definition.archive.getFile(8, id);
            definition = new Definition();
            // When the archive returns no data, the new definition stays undecoded but is still
            // cached below. Later calls for that id then return the same blank object without
            // reading the archive again.
            if (null != data) {
               definition.decode(new Buffer(data), -1088034478);
            }

            Definition.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ap(").append(')').toString());
      }
   }

   boolean hasBitSeven(int check) {
      try {
         boolean set = (WorldFlag.ZETA.getMask((byte)50) & this.typeMask * 1101765481) != 0;
         // Throws only when the ZETA flag is set and check is exactly -923342165; any other check
         // returns the flag.
         if (set && check == -923342165) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ae(").append(')').toString());
      }
   }

   // Polls the pending world list request; returns true once the list has been read and sorted.
   static boolean loadWorldList() {
      try {
         // The first call only opens the request and returns false. Callers must keep polling,
         // because the response is read on a later call once Requests.isDone reports that it has
         // finished.
         if (null == WorldListFetch.request) {
            WorldListFetch.request = RequestFactory.open(Network.fetcher, new URL(Config.worldListUrl), -430953733);
            return false;
         }

         // While the request is still in flight, it is kept and the method reports not ready.
         if (!Requests.isDone(WorldListFetch.request, -91791685)) {
            return false;
         }

         byte[] data = WorldListFetch.request.getResponse(832916007);
         Buffer buffer = new Buffer(data);
         // The leading int of the response is read and thrown away; only the count and the records
         // after it are used.
         Buffer.readInt(buffer, 1687107415);
         // The count is read as an unsigned short, so there are at most 65535 entries. It is
         // stored scaled and read back at once to size the array.
         worldCount = buffer.readUnsignedShort(-1651500679) * 163776141;
         WorldList.worlds = new WorldEntry[642460741 * worldCount];

         for (int i = 0; i < 642460741 * worldCount; i++) {
            // Each record has a fixed layout: unsigned short id, int type mask, address string,
            // activity string, unsigned byte location, signed short player count. Reading out of
            // this order would shift every later record.
            WorldEntry world = WorldList.worlds[i] = new WorldEntry();
            world.trueId = buffer.readUnsignedShort(57846468) * 1184471695;
            world.typeMask = Buffer.readInt(buffer, 1687107415) * -1729452839;
            world.address = buffer.readString((byte)14);
            world.activity = buffer.readString((byte)83);
            world.trueLoc = Buffer.readUnsignedByte(buffer, (byte)38) * 1100859011;
            world.playerCount = buffer.readShort(-733467677) * 1690272959;
            // index keeps the response order, which sorting on SORT_INDEX depends on.
            world.index = i * -139077335;
         }

         // Sorts with the current static sortKeys and sortDirections. With the defaults {0,1,2,3},
         // all ascending, id is the first key.
         sortWorldRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDirections);
         // Clearing the request lets the next call start a fresh fetch. The catch clears it too,
         // so a failed read or parse also starts over on the next call instead of reusing that
         // request.
         WorldListFetch.request = null;
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         WorldListFetch.request = null;
         return false;
      }
   }

   @Override
   public int getLocation() {
      return this.trueLoc * 674314283;
   }

   /**
    * Uses the same polling, record layout and sort as loadWorldList. All three loaders share
    * WorldListFetch.request, so whichever runs first opens it and whichever sees it finished
    * consumes the response.
    */
   static boolean refreshWorldList() {
      try {
         if (null == WorldListFetch.request) {
            WorldListFetch.request = RequestFactory.open(Network.fetcher, new URL(Config.worldListUrl), -68895220);
            return false;
         }

         if (!Requests.isDone(WorldListFetch.request, -1749424834)) {
            return false;
         }

         byte[] data = WorldListFetch.request.getResponse(1338917757);
         Buffer buffer = new Buffer(data);
         Buffer.readInt(buffer, 1687107415);
         worldCount = buffer.readUnsignedShort(2111530084) * 163776141;
         WorldList.worlds = new WorldEntry[642460741 * worldCount];

         for (int i = 0; i < 642460741 * worldCount; i++) {
            WorldEntry world = WorldList.worlds[i] = new WorldEntry();
            world.trueId = buffer.readUnsignedShort(-1832232290) * 1184471695;
            world.typeMask = Buffer.readInt(buffer, 1687107415) * -1729452839;
            world.address = buffer.readString((byte)42);
            world.activity = buffer.readString((byte)103);
            world.trueLoc = Buffer.readUnsignedByte(buffer, (byte)-9) * 1100859011;
            world.playerCount = buffer.readShort(1900750038) * 1690272959;
            world.index = i * -139077335;
         }

         sortWorldRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDirections);
         WorldListFetch.request = null;
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         WorldListFetch.request = null;
         return false;
      }
   }

   /**
    * Repeats the loadWorldList steps with the same shared request, the same record layout and the
    * same static sort state.
    */
   static boolean fetchWorldList() {
      try {
         if (null == WorldListFetch.request) {
            WorldListFetch.request = RequestFactory.open(Network.fetcher, new URL(Config.worldListUrl), 1727876556);
            return false;
         }

         if (!Requests.isDone(WorldListFetch.request, -1441554637)) {
            return false;
         }

         byte[] data = WorldListFetch.request.getResponse(-312745281);
         Buffer buffer = new Buffer(data);
         Buffer.readInt(buffer, 1687107415);
         worldCount = buffer.readUnsignedShort(-1132051677) * 163776141;
         WorldList.worlds = new WorldEntry[642460741 * worldCount];

         for (int i = 0; i < 642460741 * worldCount; i++) {
            WorldEntry world = WorldList.worlds[i] = new WorldEntry();
            world.trueId = buffer.readUnsignedShort(1428313706) * 1184471695;
            world.typeMask = Buffer.readInt(buffer, 1687107415) * -1729452839;
            world.address = buffer.readString((byte)-97);
            world.activity = buffer.readString((byte)-54);
            world.trueLoc = Buffer.readUnsignedByte(buffer, (byte)-42) * 1100859011;
            world.playerCount = buffer.readShort(1173978667) * 1690272959;
            world.index = i * -139077335;
         }

         sortWorldRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDirections);
         WorldListFetch.request = null;
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         WorldListFetch.request = null;
         return false;
      }
   }

   /**
    * Reverses array[start..end] in place, with end inclusive, by swapping the two ends and moving
    * inward. For example, start 0 and end 3 swaps 0 with 3, then 1 with 2. Nothing happens when
    * start >= end; otherwise a check of 20 or more throws before the first swap.
    */
   static void reverseArray(Object[] array, int start, int end, byte check) {
      try {
         for(; start < end; --end) {
            if (check >= 20) {
               throw new IllegalStateException();
            }

            Object swap = array[start];
            array[start] = array[end];
            array[end] = swap;
            ++start;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.bx(").append(')').toString());
      }
   }

   boolean hasBitEight(byte check) {
      try {
         boolean set = (WorldFlag.BETA.getMask((byte)118) & 1101765481 * this.typeMask) != 0;
         // Throws when the BETA flag is set and check is 1 or less; larger checks return the flag.
         if (set && check <= 1) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.aw(").append(')').toString());
      }
   }

   // Quicksort of a world range, comparing by up to four sort keys in priority order.
   static void sortWorldRange(WorldEntry[] worlds, int low, int high, int[] keys, int[] directions) {
      if (low < high) {
         int left = low - 1;
         int right = 1 + high;
         // Hoare-style partition: the middle element becomes the pivot and is parked at low, while
         // left and right start one step outside the range and scan toward each other.
         int middle = (low + high) / 2;
         WorldEntry pivot = worlds[middle];
         worlds[middle] = worlds[low];
         worlds[low] = pivot;

         while(left < right) {
            boolean scanning = true;

            // The right scan keeps moving down while the entry belongs after the pivot. Keys are
            // compared in priority order and the first key whose values differ decides. If all
            // four keys match, the scan stops on that entry.
            do {
               --right;

               for(int keyIndex = 0; keyIndex < 4; ++keyIndex) {
                  int candidate;
                  int pivotValue;
                  if (keys[keyIndex] == SORT_INDEX) {
                     candidate = -1101409511 * worlds[right].index;
                     pivotValue = -1101409511 * pivot.index;
                  } else if (keys[keyIndex] == 1) {
                     candidate = -608310465 * worlds[right].playerCount;
                     pivotValue = -608310465 * pivot.playerCount;
                     // In ascending order a count of -1 is compared as 2001, so those worlds land
                     // after any count up to 2000. In descending order -1 stays as it is, is the
                     // smallest value, and so also lands last.
                     if (candidate == -1 && directions[keyIndex] == ASCENDING) {
                        candidate = 2001;
                     }

                     if (-1 == pivotValue && ASCENDING == directions[keyIndex]) {
                        pivotValue = 2001;
                     }
                  } else if (keys[keyIndex] == SORT_MEMBERS) {
                     candidate = isMembers(worlds[right], 1044169593) ? 1 : 0;
                     pivotValue = isMembers(pivot, -352944051) ? 1 : 0;
                  } else {
                     candidate = -1876409233 * worlds[right].trueId;
                     pivotValue = -1876409233 * pivot.trueId;
                  }

                  if (candidate != pivotValue) {
                     // Scanning continues only if this entry sorts after the pivot: larger values
                     // when ascending, smaller values when the direction is 0.
                     if (!(ASCENDING == directions[keyIndex] && candidate > pivotValue || directions[keyIndex] == 0 && candidate < pivotValue)) {
                        scanning = false;
                     }
                     break;
                  }

                  if (3 == keyIndex) {
                     scanning = false;
                  }
               }
            } while(scanning);

            scanning = true;

            // The left scan mirrors the right one, moving up while the entry sorts before the
            // pivot.
            do {
               ++left;

               for(int keyIndex = 0; keyIndex < 4; ++keyIndex) {
                  int candidate;
                  int pivotValue;
                  if (keys[keyIndex] == SORT_INDEX) {
                     candidate = -1101409511 * worlds[left].index;
                     pivotValue = pivot.index * -1101409511;
                  } else if (1 == keys[keyIndex]) {
                     candidate = -608310465 * worlds[left].playerCount;
                     pivotValue = pivot.playerCount * -608310465;
                     if (candidate == -1 && directions[keyIndex] == ASCENDING) {
                        candidate = 2001;
                     }

                     if (-1 == pivotValue && ASCENDING == directions[keyIndex]) {
                        pivotValue = 2001;
                     }
                  } else if (keys[keyIndex] == SORT_MEMBERS) {
                     candidate = isMembers(worlds[left], -1043393159) ? 1 : 0;
                     pivotValue = isMembers(pivot, 371019755) ? 1 : 0;
                  } else {
                     candidate = worlds[left].trueId * -1876409233;
                     pivotValue = -1876409233 * pivot.trueId;
                  }

                  if (pivotValue != candidate) {
                     if (!(directions[keyIndex] == ASCENDING && candidate < pivotValue || directions[keyIndex] == 0 && candidate > pivotValue)) {
                        scanning = false;
                     }
                     break;
                  }

                  if (3 == keyIndex) {
                     scanning = false;
                  }
               }
            } while(scanning);

            // Swaps the two out-of-place entries. Once the scans cross, the loop ends and right
            // becomes the split point.
            if (left < right) {
               WorldEntry swap = worlds[left];
               worlds[left] = worlds[right];
               worlds[right] = swap;
            }
         }

         // Both halves are passed back through sortWorldRange with the same keys and directions.
         // The split point is right, not the pivot's final slot, so the pivot itself is included
         // in the left half.
         sortWorldRange(worlds, low, right, keys, directions);
         sortWorldRange(worlds, 1 + right, high, keys, directions);
      }

   }

   /**
    * Returns a negative, zero or positive result for first against second on one column key.
    * compareWorldsTwoKeys negates the result for descending order, so descending here only changes
    * where missing values go.
    */
   static int compareWorlds(WorldEntry first, WorldEntry second, int key, boolean descending) {
      if (1 == key) {
         // key is reused to hold the first count. When ascending, a count of -1 becomes 2001 and
         // goes last. When descending it stays -1, and after the caller negates the result it also
         // goes last. Ascending example: -1 against 500 gives 2001 - 500 = 1501, so the -1 world
         // comes after.
         key = first.playerCount * -608310465;
         int otherCount = second.playerCount * -608310465;
         if (!descending) {
            if (key == -1) {
               key = 2001;
            }

            if (-1 == otherCount) {
               otherCount = 2001;
            }
         }

         return key - otherCount;
      } else if (2 == key) {
         return first.trueLoc * 674314283 - second.trueLoc * 674314283;
      } else if (key == 3) {
         // An activity of "-" goes last in both directions. When descending this returns -1, which
         // compareWorldsTwoKeys negates to 1. Activity must be non-null here, or equals throws.
         if (first.activity.equals("-")) {
            if (second.activity.equals("-")) {
               return 0;
            } else {
               return descending ? -1 : 1;
            }
         } else if (second.activity.equals("-")) {
            return descending ? 1 : -1;
         } else {
            // All other activities compare with String.compareTo, which is case-sensitive
            // lexicographic order.
            return first.activity.compareTo(second.activity);
         }
      } else if (key == 4) {
         // Flag keys 4 to 7 give 1 when only first has the flag, -1 when only second has it, and 0
         // otherwise, so flagged worlds go after unflagged ones in ascending order. Each check
         // value stays within its test's bound, so none of these calls throw.
         return first.hasBitFour(1123239682) ? (second.hasBitFour(-1665470801) ? 0 : 1) : (second.hasBitFour(-753900697) ? -1 : 0);
      } else if (key == 5) {
         return isBitSetA(first, -577972889) ? (isBitSetA(second, -1542527740) ? 0 : 1) : (isBitSetA(second, -1358825292) ? -1 : 0);
      } else if (6 == key) {
         return first.hasBitThree(2004348249) ? (second.hasBitThree(2004348249) ? 0 : 1) : (second.hasBitThree(2004348249) ? -1 : 0);
      } else if (7 == key) {
         return isMembers(first, -536975316) ? (isMembers(second, -812107854) ? 0 : 1) : (isMembers(second, -2118317303) ? -1 : 0);
      } else {
         // Any key outside 1 to 7, including 0, compares ids.
         return -1876409233 * first.trueId - -1876409233 * second.trueId;
      }
   }

   static void sortAllWorlds(int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
      // Does nothing before a list has loaded; otherwise sorts the whole array in place.
      if (null != WorldList.worlds) {
         sortWorldsByKeyA(0, WorldList.worlds.length - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
      }

   }

   @Override
   public EnumSet getTypes() {
      // Rebuilt from the read-back mask on each call, so changes made through setTypeMask show up
      // here.
      return WorldType.fromMask(this.getTypeMask());
   }

   static void sortWorldsByKeyA(int low, int high, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
      if (low < high) {
         // Lomuto-style quicksort over WorldList.worlds[low..high], with high inclusive. The
         // middle entry is swapped to high as the pivot, and entries comparing at or below it are
         // gathered at store.
         int middle = (low + high) / 2;
         int store = low;
         WorldEntry pivot = WorldList.worlds[middle];
         WorldList.worlds[middle] = WorldList.worlds[high];
         WorldList.worlds[high] = pivot;

         for(int i = low; i < high; ++i) {
            // Entries equal to the pivot stay on its left. The relative order of equal entries is
            // not kept.
            if (compareWorldsTwoKeys(WorldList.worlds[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending) <= 0) {
               WorldEntry swap = WorldList.worlds[i];
               WorldList.worlds[i] = WorldList.worlds[store];
               WorldList.worlds[store++] = swap;
            }
         }

         // Puts the pivot at store, its final slot, and both sides are then sorted without it.
         WorldList.worlds[high] = WorldList.worlds[store];
         WorldList.worlds[store] = pivot;
         sortWorldsByKeyA(low, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
         sortWorldsByKeyA(store + 1, high, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
      }

   }

   // Moves the given key to the front of the sort order and re-sorts the world list.
   static void prioritizeSortKey(int key, int direction) {
      int[] newKeys = new int[4];
      int[] newDirections = new int[4];
      newKeys[0] = key;
      newDirections[0] = direction;
      int next = 1;
      int i = 0;

      // Copies the other three keys after the new one, keeping their relative order and their
      // directions. key must be one of the current four; otherwise all four are copied and writing
      // newKeys[4] throws ArrayIndexOutOfBoundsException. Example: keys {0,1,2,3}, key 2,
      // direction 0 give keys {2,0,1,3} and directions {0,1,1,1}.
      while(i < 4) {
         if (key != sortKeys[i]) {
            newKeys[next] = sortKeys[i];
            newDirections[next] = sortDirections[i];
            ++next;
         }

         ++i;
      }

      sortKeys = newKeys;
      sortDirections = newDirections;
      // Requires a loaded list, because WorldList.worlds.length is read here.
      sortWorldRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDirections);
   }

   @Override
   public void setLocation(int location) {
      this.trueLoc = location * 1100859011;
   }

   static void sortWorldsByKeyB(int low, int high, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
      // Uses the same partition as sortWorldsByKeyA, but recurses into sortWorldsByKeyA, so only
      // the top level runs here.
      if (low < high) {
         int middle = (low + high) / 2;
         int store = low;
         WorldEntry pivot = WorldList.worlds[middle];
         WorldList.worlds[middle] = WorldList.worlds[high];
         WorldList.worlds[high] = pivot;

         for(int i = low; i < high; ++i) {
            if (compareWorldsTwoKeys(WorldList.worlds[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending) <= 0) {
               WorldEntry swap = WorldList.worlds[i];
               WorldList.worlds[i] = WorldList.worlds[store];
               WorldList.worlds[store++] = swap;
            }
         }

         WorldList.worlds[high] = WorldList.worlds[store];
         WorldList.worlds[store] = pivot;
         sortWorldsByKeyA(low, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
         sortWorldsByKeyA(store + 1, high, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
      }

   }

   static WorldEntry borrowWorld() {
      worldCursor = 0;
      return popWorld();
   }

   /**
    * Rewrites sortKeys and sortDirections and re-sorts exactly as prioritizeSortKey does, with the
    * same requirement that key is among the current four.
    */
   static void prioritizeSortKeyAlt(int key, int direction) {
      int[] newKeys = new int[4];
      int[] newDirections = new int[4];
      newKeys[0] = key;
      newDirections[0] = direction;
      int next = 1;
      int i = 0;

      while(i < 4) {
         if (key != sortKeys[i]) {
            newKeys[next] = sortKeys[i];
            newDirections[next] = sortDirections[i];
            ++next;
         }

         ++i;
      }

      sortKeys = newKeys;
      sortDirections = newDirections;
      sortWorldRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDirections);
   }

   public static boolean isBitSetA(WorldEntry world, int check) {
      if (world == null) {
         world.hasBitTwentySix(check);
      }

      // Tests the IOTA flag. It throws when the flag is set and check is 1636601361 or more;
      // compareWorlds key 5 never passes such a value.
      try {
         boolean set = (WorldFlag.IOTA.getMask((byte)117) & world.typeMask * 1101765481) != 0;
         if (set && check >= 1636601361) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ar(").append(')').toString());
      }
   }

   public void setIndex(int index) {
      this.index = index * -139077335;
   }

   static WorldEntry obtainWorld() {
      worldCursor = 0;
      return popWorld();
   }

   @Override
   public void setPlayerCount(int playerCount) {
      this.playerCount = playerCount * 1690272959;
   }

   static WorldEntry popWorld() {
      // Advances the shared cursor and returns the slot given by its read-back value minus one, or
      // null once the read-back cursor is no longer below the read-back worldCount. Callers reset
      // the cursor with takeWorld, borrowWorld, obtainWorld or fetchWorld, then call this until it
      // returns null.
      return worldCursor * 1071817093 < worldCount * 642460741 ? WorldList.worlds[(worldCursor += 148254541) * 1071817093 - 1] : null;
   }

   @Override
   public int getId() {
      return this.trueId * -1876409233;
   }

   static WorldEntry fetchWorld() {
      worldCursor = 0;
      return popWorld();
   }

   static WorldEntry popWorldAlt() {
      // Takes the same step on the same cursor as popWorld, so mixing the two continues a single
      // walk.
      return worldCursor * 1071817093 < worldCount * 642460741 ? WorldList.worlds[(worldCursor += 148254541) * 1071817093 - 1] : null;
   }

   public static boolean isBitSetD(WorldEntry world) {
      // For a non-null world, tests the DELTA flag of its type mask.
      return world == null ? world.hasBitFourteen() : (WorldFlag.DELTA.getMask((byte)115) & world.typeMask * 1101765481) != 0;
   }

   @Override
   public void setAddress(String address) {
      this.address = address;
   }

   static WorldEntry popWorldB() {
      // Takes the same cursor step as popWorld.
      return worldCursor * 1071817093 < worldCount * 642460741 ? WorldList.worlds[(worldCursor += 148254541) * 1071817093 - 1] : null;
   }

   boolean hasBitTen() {
      // Tests the MEMBERS flag, the same flag that isMembers reads.
      return (WorldFlag.MEMBERS.getMask((byte)33) & this.typeMask * 1101765481) != 0;
   }

   boolean hasBitEleven() {
      return (WorldFlag.ETA.getMask((byte)18) & this.typeMask * 1101765481) != 0;
   }

   @Override
   public String getActivity() {
      return this.activity;
   }

   boolean hasBitNine(int check) {
      try {
         boolean set = (WorldFlag.EPSILON.getMask((byte)42) & 1101765481 * this.typeMask) != 0;
         // If the EPSILON flag is set, check must equal -1191091695; otherwise the call throws,
         // wrapped with the tag "bg.at()".
         if (set && check != -1191091695) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.at(").append(')').toString());
      }
   }

   static void sortWorldsByKeyC(int low, int high, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
      // Uses the same partition as sortWorldsByKeyA and also recurses into sortWorldsByKeyA.
      if (low < high) {
         int middle = (low + high) / 2;
         int store = low;
         WorldEntry pivot = WorldList.worlds[middle];
         WorldList.worlds[middle] = WorldList.worlds[high];
         WorldList.worlds[high] = pivot;

         for(int i = low; i < high; ++i) {
            if (compareWorldsTwoKeys(WorldList.worlds[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending) <= 0) {
               WorldEntry swap = WorldList.worlds[i];
               WorldList.worlds[i] = WorldList.worlds[store];
               WorldList.worlds[store++] = swap;
            }
         }

         WorldList.worlds[high] = WorldList.worlds[store];
         WorldList.worlds[store] = pivot;
         sortWorldsByKeyA(low, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
         sortWorldsByKeyA(store + 1, high, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
      }

   }

   boolean hasBitTwelve() {
      return (WorldFlag.IOTA.getMask((byte)55) & this.typeMask * 1101765481) != 0;
   }

   boolean hasBitThirteen() {
      return (WorldFlag.GAMMA.getMask((byte)46) & this.typeMask * 1101765481) != 0;
   }

   boolean hasBitFourteen() {
      return (WorldFlag.ALPHA.getMask((byte)73) & this.typeMask * 1101765481) != 0;
   }

   @Override
   public void setTypes(EnumSet types) {
      // Converts the set with WorldType.toMask and stores it through setTypeMask, so the write
      // multiplier is applied.
      this.setTypeMask(WorldType.toMask(types));
   }

   public static int readIndex(WorldEntry holder) {
      // Returns the same value as getIndex, for a given entry.
      return holder.index * -1101409511;
   }

   static int compareWorldsTwoKeys(WorldEntry first, WorldEntry second, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
      // The primary key decides unless the two worlds tie. A secondaryKey of -1 means there is no
      // tie-breaker, so a tie returns 0. Each result is negated when its descending flag is set;
      // for example, ids 5 and 9 on key 0 give -4, or 4 when descending.
      int result = compareWorlds(first, second, primaryKey, primaryDescending);
      if (result != 0) {
         return primaryDescending ? -result : result;
      } else if (secondaryKey == -1) {
         return 0;
      } else {
         result = compareWorlds(first, second, secondaryKey, secondaryDescending);
         return secondaryDescending ? -result : result;
      }
   }

   boolean hasBitFifteen() {
      return (WorldFlag.DELTA.getMask((byte)103) & this.typeMask * 1101765481) != 0;
   }

   boolean hasBitSixteen() {
      return (WorldFlag.IOTA.getMask((byte)111) & this.typeMask * 1101765481) != 0;
   }

   public int getTypeMask() {
      return this.typeMask * 1101765481;
   }

   public void setTypeMask(int typeMask) {
      // The multiplier here must stay paired with the 1101765481 used by every read of typeMask.
      this.typeMask = typeMask * -1729452839;
   }

   boolean hasBitSeventeen() {
      return (WorldFlag.DELTA.getMask((byte)10) & this.typeMask * 1101765481) != 0;
   }

   @Override
   public String getAddress() {
      return this.address;
   }

   boolean hasBitEighteen() {
      return (WorldFlag.DELTA.getMask((byte)45) & this.typeMask * 1101765481) != 0;
   }

   boolean hasBitNineteen() {
      return (WorldFlag.THETA.getMask((byte)85) & this.typeMask * 1101765481) != 0;
   }

   boolean hasBitTwenty() {
      return (WorldFlag.THETA.getMask((byte)108) & this.typeMask * 1101765481) != 0;
   }

   public static boolean isBitSetB(WorldEntry world) {
      return world == null ? world.hasBitTwentyNine() : (WorldFlag.ALPHA.getMask((byte)127) & world.typeMask * 1101765481) != 0;
   }

   static int compareWorldsTwoKeysAlt(WorldEntry first, WorldEntry second, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
      // Uses the same two-key logic as compareWorldsTwoKeys, with the same -1 rule for the
      // secondary key.
      int result = compareWorlds(first, second, primaryKey, primaryDescending);
      if (result != 0) {
         return primaryDescending ? -result : result;
      } else if (secondaryKey == -1) {
         return 0;
      } else {
         result = compareWorlds(first, second, secondaryKey, secondaryDescending);
         return secondaryDescending ? -result : result;
      }
   }

   boolean hasBitTwentyOne() {
      return (WorldFlag.BETA.getMask((byte)119) & 1101765481 * this.typeMask) != 0;
   }

   /**
    * Fields stay zero or null until a loader or the setters fill them. A fresh entry has a zero
    * mask, so every flag test returns false, and its null activity cannot be compared on key 3.
    */
   WorldEntry() {
   }

   boolean hasBitTwentyTwo(int check) {
      try {
         boolean set = (WorldFlag.ETA.getMask((byte)14) & this.typeMask * 1101765481) != 0;
         // Throws when the ETA flag is set and check is -1069455212 or more.
         if (set && check >= -1069455212) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.au(").append(')').toString());
      }
   }

   public static boolean isBitSetC(WorldEntry world, int check) {
      if (world == null) {
         world.hasBitTwentySeven(check);
      }

      try {
         // Tests the THETA flag. If it is set, check must equal 831723289; otherwise an exception
         // wrapped with the tag "bg.az()" is thrown.
         boolean set = (WorldFlag.THETA.getMask((byte)46) & world.typeMask * 1101765481) != 0;
         if (set && check != 831723289) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.az(").append(')').toString());
      }
   }

   boolean hasBitTwentyThree() {
      return (WorldFlag.EPSILON.getMask((byte)8) & 1101765481 * this.typeMask) != 0;
   }

   boolean hasBitTwentyFour() {
      return (WorldFlag.ZETA.getMask((byte)92) & this.typeMask * 1101765481) != 0;
   }

   public static boolean isMembers(WorldEntry world, int check) {
      if (world == null) {
         return world.hasBitTwentyEight(check);
      }

      try {
         // For a non-null world, check has no effect here. This test backs SORT_MEMBERS in
         // sortWorldRange and key 7 in compareWorlds.
         return (WorldFlag.MEMBERS.getMask((byte)65) & world.typeMask * 1101765481) != 0;
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ag(").append(')').toString());
      }
   }

   boolean hasBitTwentyFive() {
      return (WorldFlag.ZETA.getMask((byte)27) & this.typeMask * 1101765481) != 0;
   }

   // Resolves the position of a target (entity key or local tile) within the matching world view.
   static Position buildTarget(int targetKey, int localX, int localY, int level, WorldViews views, int check) {
      try {
         Position position = null;
         WorldViewManager view = null;
         // Only keys accepted by KeyFilter are resolved to an entity. Otherwise, or when no entity
         // is found, the tile path below is used.
         if (KeyFilter.accepts(targetKey, (short)11423)) {
            byte positive;
            // The sign picks the lookup: positive keys are decoded and found through
            // WorldViewLookup, while zero and negative keys name indexed objects.
            if (targetKey > 0) {
               positive = 1;
            } else {
               positive = 0;
            }

            // A check of 465567670 throws here and at every similar test in this method.
            if (check == 465567670) {
               throw new IllegalStateException();
            }

            SceneEntity entity;
            if (positive == 0) {
               // Turns a non-positive key into an object index: -1 gives 0, and -5 gives 4.
               targetKey = -targetKey - 1;
               Iterator iterator = views.iterator();

               // Picks the first view whose indexedObjects holds that index and whose read-back id
               // is not -1. If no view matches, the default view of views is used.
               while(true) {
                  if (!iterator.hasNext()) {
                     view = WorldViews.getDefault(views, 232654292);
                     break;
                  }

                  WorldViewManager candidate = (WorldViewManager)iterator.next();
                  if (null != (TrackedObject)candidate.indexedObjects.get(targetKey)) {
                     if (check == 465567670) {
                        throw new IllegalStateException();
                     }

                     if (-1 != candidate.id * -139155621) {
                        if (check == 465567670) {
                           throw new IllegalStateException();
                        }

                        view = candidate;
                        break;
                     }
                  }
               }

               entity = WorldViewManager.findEntity(view, targetKey, 1134018446);
            } else {
               // For positive keys, the view comes straight from WorldViewLookup and the entity
               // from that view's sceneEntities table.
               targetKey = KeyDecoder.decode(targetKey, -1467820326);
               view = WorldViewLookup.find(targetKey, views, -1332034168);
               entity = (SceneEntity)view.sceneEntities.get(targetKey);
            }

            if (null != entity) {
               if (check == 465567670) {
                  throw new IllegalStateException();
               }

               // When an entity is found, x and z come from its coordinate in that view; y is set
               // at the end.
               Coordinate coordinate = entity.getCoordinate(view, -1382608674);
               position = Pools.newPosition(877155179);
               position.x = 1137350719 * coordinate.x;
               position.z = -1165521101 * coordinate.z;
            }
         }

         if (null == position) {
            if (check == 465567670) {
               throw new IllegalStateException();
            }

            // For the tile path, the view holding the local tile replaces any earlier view. The
            // tile is made relative to that view's base and then placed through the transform
            // found in the default view's table, or as a plain position with y 0 when there is
            // none.
            view = views.findAt(localX, localY, (byte)114);
            localX -= -714035305 * view.baseX;
            localY -= 1634749657 * view.baseY;
            ViewTransform transform = (ViewTransform)WorldViews.getDefault(views, -1928347911).transforms.lookup(-139155621 * view.id);
            if (transform != null) {
               position = transform.toPosition(Coordinate.toFloat(localX, 307352228), Coordinate.toFloat(localY, 916641789), (byte)-78);
            } else {
               position = Positions.of(Coordinate.toFloat(localX, -331046119), 0.0F, Coordinate.toFloat(localY, -222158988), 2097876107);
            }
         }

         // The height comes from Terrain for the final view and level, at x and z truncated to
         // int, and overwrites any y set above.
         position.y = Terrain.getHeight(view, (int)position.x, (int)position.z, level, (byte)-119);
         return position;
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.am(").append(')').toString());
      }
   }

   // Posts the world list event once the last world of the client's list is reached.
   public void postWorldListLoad(int check) {
      WorldEntry[] worlds = ClientContext.client.getWorlds();
      // Posts only when this entry is the last element of the client's list, compared by
      // reference. Calling it once per entry in order therefore posts one WorldListLoad, and a
      // null or empty list posts nothing.
      if (worlds != null && worlds.length > 0 && worlds[worlds.length - 1] == this) {
         WorldListLoad load = new WorldListLoad(worlds);
         ClientContext.client.getCallbacks().post(load);
      }

   }

   static void sortWorldRangeAlt(WorldEntry[] worlds, int low, int high, int[] keys, int[] directions) {
      if (low < high) {
         int left = low - 1;
         int right = 1 + high;
         int middle = (low + high) / 2;
         WorldEntry pivot = worlds[middle];
         worlds[middle] = worlds[low];
         worlds[low] = pivot;

         // Uses the same Hoare partition as sortWorldRange, written with a labeled loop.
         partition:
         while(left < right) {
            boolean scanning = true;

            do {
               --right;

               for(int keyIndex = 0; keyIndex < 4; ++keyIndex) {
                  int candidate;
                  int pivotValue;
                  if (keys[keyIndex] == SORT_INDEX) {
                     candidate = -1101409511 * worlds[right].index;
                     pivotValue = -1101409511 * pivot.index;
                  } else if (keys[keyIndex] == 1) {
                     candidate = -608310465 * worlds[right].playerCount;
                     pivotValue = -608310465 * pivot.playerCount;
                     if (candidate == -1 && directions[keyIndex] == ASCENDING) {
                        candidate = 2001;
                     }

                     if (-1 == pivotValue && ASCENDING == directions[keyIndex]) {
                        pivotValue = 2001;
                     }
                  } else if (keys[keyIndex] == SORT_MEMBERS) {
                     candidate = isMembers(worlds[right], 914575869) ? 1 : 0;
                     pivotValue = isMembers(pivot, 643332751) ? 1 : 0;
                  } else {
                     candidate = worlds[right].trueId * -1876409233;
                     pivotValue = -1876409233 * pivot.trueId;
                  }

                  if (candidate != pivotValue) {
                     if (!(ASCENDING == directions[keyIndex] && candidate > pivotValue || directions[keyIndex] == 0 && candidate < pivotValue)) {
                        scanning = false;
                     }
                     break;
                  }

                  if (3 == keyIndex) {
                     scanning = false;
                  }
               }
            } while(scanning);

            while(true) {
               while(true) {
                  boolean scanningLeft = true;

                  do {
                     ++left;

                     for(int keyIndex = 0; keyIndex < 4; ++keyIndex) {
                        int candidate;
                        int pivotValue;
                        if (keys[keyIndex] == SORT_INDEX) {
                           candidate = -1101409511 * worlds[left].index;
                           pivotValue = pivot.index * -1101409511;
                        } else if (1 == keys[keyIndex]) {
                           candidate = -608310465 * worlds[left].playerCount;
                           pivotValue = pivot.playerCount * -608310465;
                           if (candidate == -1 && directions[keyIndex] == ASCENDING) {
                              candidate = 2001;
                           }

                           if (-1 == pivotValue && ASCENDING == directions[keyIndex]) {
                              pivotValue = 2001;
                           }
                        } else if (keys[keyIndex] == SORT_MEMBERS) {
                           candidate = isMembers(worlds[left], -1894446303) ? 1 : 0;
                           pivotValue = isMembers(pivot, -1289290207) ? 1 : 0;
                        } else {
                           candidate = worlds[left].trueId * -1876409233;
                           pivotValue = -1876409233 * pivot.trueId;
                        }

                        if (pivotValue != candidate) {
                           if (!(directions[keyIndex] == ASCENDING && candidate < pivotValue || directions[keyIndex] == 0 && candidate > pivotValue)) {
                              scanningLeft = false;
                           }
                           break;
                        }

                        if (3 == keyIndex) {
                           scanningLeft = false;
                        }
                     }
                  } while(scanningLeft);

                  // When the scans have crossed, right is the split point and both halves go to
                  // sortWorldRange, so only the top level runs here. Otherwise the entries are
                  // swapped and the outer partition loop continues.
                  if (left >= right) {
                     sortWorldRange(worlds, low, right, keys, directions);
                     sortWorldRange(worlds, 1 + right, high, keys, directions);
                     return;
                  }

                  WorldEntry swap = worlds[left];
                  worlds[left] = worlds[right];
                  worlds[right] = swap;
                  continue partition;
               }
            }
         }
      }

   }

   @Override
   public int getPlayerCount() {
      return this.playerCount * -608310465;
   }

   boolean hasBitTwentySix(int check) {
      try {
         boolean set = (WorldFlag.BETA.getMask((byte)117) & this.typeMask * 1101765481) != 0;
         // Tests the BETA flag, with the same check bound and tag as isBitSetA.
         if (set && check >= 1636601361) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ar(").append(')').toString());
      }
   }

   boolean hasBitTwentySeven(int check) {
      try {
         boolean set = (WorldFlag.ETA.getMask((byte)14) & this.typeMask * 1101765481) != 0;
         if (set && check >= -1069455212) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.au(").append(')').toString());
      }
   }

   public static boolean isBitSetE(WorldEntry world) {
      return world == null ? world.hasBitThirty() : (WorldFlag.ETA.getMask((byte)122) & world.typeMask * 1101765481) != 0;
   }

   boolean hasBitTwentyEight(int check) {
      try {
         boolean set = (WorldFlag.IOTA.getMask((byte)117) & this.typeMask * 1101765481) != 0;
         // Uses the same IOTA test, check bound and tag as isBitSetA.
         if (set && check >= 1636601361) {
            throw new IllegalStateException();
         } else {
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("bg.ar(").append(')').toString());
      }
   }

   boolean hasBitTwentyNine() {
      return (WorldFlag.IOTA.getMask((byte)127) & this.typeMask * 1101765481) != 0;
   }

   boolean hasBitThirty() {
      return (WorldFlag.IOTA.getMask((byte)122) & this.typeMask * 1101765481) != 0;
   }

   static {
      MAGIC_KEY = 1076101603;
      SORT_MEMBERS = 3;
      worldCount = 0;
      SORT_INDEX = 2;
      worldCursor = 0;
      ZERO_FLAG = 0;
      ASCENDING = 1;
      // Defaults: all four keys ascending, in priority order id, player count, list index, members
      // flag.
      sortDirections = new int[]{1, 1, 1, 1};
      sortKeys = new int[]{0, 1, 2, 3};
   }
}
