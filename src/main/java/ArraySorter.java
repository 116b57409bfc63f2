/**
 * Keeps keys aligned with strings by moving both together; only strictly greater strings shift, so
 * equal strings keep their order. Failures, such as a null string, are rethrown tagged.
 */
public class ArraySorter
{
	// Insertion sort of strings[lo..hi], hi included, ascending; each key moves with its string.
	static void sortWithKeys(String[] strings, short[] keys, int lo, int hi, byte guard)
	{
		try
		{
			for (int i = lo + 1; i <= hi; i++)
			{
				String string = strings[i];
				short key = keys[i];
				int j = i - 1;
				while (j >= lo && strings[j].compareTo(string) > 0)
				{
					strings[j + 1] = strings[j];
					keys[j + 1] = keys[j];
					j--;
				}
				strings[j + 1] = string;
				keys[j + 1] = key;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "ArraySorter.sortWithKeys");
		}
	}
}
