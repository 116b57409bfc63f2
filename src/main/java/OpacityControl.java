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
		try
		{
			applied = opacity;
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "OpacityControl.apply");
		}
	}

	void checkReady()
	{
		if (Double.isNaN(applied))
		{
			throw new IllegalStateException();
		}
	}
}
