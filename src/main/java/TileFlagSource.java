/**
 * Lookup contract over integer keys that returns values, flag arrays, counts and readiness checks.
 * lookupDefault is its only implemented method and forwards to lookupValue with a fixed selector.
 */
public interface TileFlagSource {

    int lookupValue(int base, int selector);

    default int lookupDefault(int base) {
        return lookupValue(base, 1205864267);
    }

    boolean hasValue(int base, int selector);

    int[] valuesFor(int part, int base);

    boolean isSet(int tileIndex);

    boolean checkPair(int base, int selector);

    int[] rowValues(int regionY);

    int[] columnValues(int flagX);

    int countFor(int regionID);

    int[] indexValues(int regionY);

    boolean isEmpty(int regionID);

    int maskFor(int flagMask);

    boolean isReady(int flag);

    boolean isValid(int value);
}
