/**
 * Sets an overlay's opacity: apply hands the set opacity on to the overlay, kept as applied (NaN
 * until the first apply).
 */
public class OpacityControl
{
	double opacity;
	double applied = Double.NaN;

	void apply(int guard)
	{
		applied = opacity;
	}

	void checkReady()
	{
		// isNaN is needed because NaN never equals itself, so applied == NaN would always be
		// false.
		if (Double.isNaN(applied))
		{
			throw new IllegalStateException();
		}
	}
}
