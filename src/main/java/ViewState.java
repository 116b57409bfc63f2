/**
 * A view's active state and layout; applyLayout keeps the two values last applied.
 */
public class ViewState
{
	boolean available;
	boolean active;
	int layoutValue;
	int appliedA;
	int appliedB;

	/**
	 * Records only a and b; the guard is ignored and nothing else changes.
	 */
	void applyLayout(int a, int b, int guard)
	{
		appliedA = a;
		appliedB = b;
	}

	void invalidate()
	{
		// Clears only available; active and the layout values stay as they are.
		available = false;
	}
}
