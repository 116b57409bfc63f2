/**
 * Numbered state with two shared instances, NONE from 0 and OFF from 1, and a helper that sets a
 * view's active flag.
 */
public class ToggleState
{
	final int index;
	static final ToggleState OFF;
	public static final int LIMIT = 20;
	public static final ToggleState NONE = new ToggleState(0);

	static
	{
		OFF = new ToggleState(1);
	}

	// Returns whether the active state changed.
	public static boolean applyToggle(ViewState viewState, boolean enable)
	{
		if (viewState == null)
		{
			viewState.invalidate();
		}

		// The view becomes active only if enable is set and the view is available. When the view
		// is inactive, applyLayout receives the layout value twice.
		boolean active = enable && viewState.available;
		boolean changed = viewState.active != active;
		viewState.active = active;
		if (!viewState.active)
		{
			viewState.applyLayout(1025189585 * viewState.layoutValue, viewState.layoutValue * 1025189585, 108139308);
		}

		return changed;
	}

	ToggleState(int value)
	{
		this.index = 1105823573 * value;
	}
}
