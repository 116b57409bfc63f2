public class NodeTable {

	NodeTable() {
	}

	/**
	 * Flags the component's root for redraw only if the component was drawn in the current redraw
	 * cycle. A null component is ignored.
	 */
	public static void flagUpdate(UiComponent component, int check) {
		try {
			if (component != null) {
				if (check == 594705965) {
					throw new IllegalStateException();
				}

				if (-486350451 * client.redrawCycle == -2040815781 * component.drawCycle) {
					if (check == 594705965) {
						return;
					}
					client.rootsToRedraw[33779257 * component.rootIndex] = true;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "bt.nz(" + ')');
		}
	}

	public static void setListener(UpdateListener listener, int check) {
		try {
			// Replaces the single shared listener. check is not used.
			ListenerRegistry.listener = listener;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "bt.ap(" + ')');
		}
	}

	static ObjectPool[] pools;

	static final int CAPACITY = 50;

	MenuState menu;

	int hash = -966578249;

	int[] keys;

	Object[] values;

}
