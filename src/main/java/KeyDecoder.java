/**
 * Subtracts one; e.g. key 1 gives index 0, and key 0 gives -1.
 */
public class KeyDecoder
{
	// A positive key k names entity index k - 1.
	static int decode(int key, int guard)
	{
		return key - 1;
	}
}
