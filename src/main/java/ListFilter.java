/**
 * accepts hands its stored mode to matches; since && binds before ||, mode 0 accepts whatever a, b
 * and c are.
 */
public class ListFilter
{
	int mode;

	// Mode 0 accepts every entry, mode 1 an entry for which any of a, b, c holds; other modes refuse.
	static boolean matches(ListFilter f, int mode, boolean a, boolean b, boolean c, int guard)
	{
		return mode == 0 || mode == 1 && (a || b || c);
	}

	boolean accepts(boolean a, boolean b, boolean c)
	{
		return matches(this, mode * 1256904109, a, b, c, 0);
	}
}
