// A list of ints.
public class IntList
{
	/**
	 * Starts empty, so size is 0 and any get throws until values is replaced.
	 */
	int[] values = new int[0];

	int size(short guard)
	{
		return values.length;
	}

	int get(int index, byte guard)
	{
		return values[index];
	}
}
