/*
 * Root actor type implementing Actor; it holds only the event deferral state.
 */
import net.runelite.api.Actor;

public class ActorBase implements Actor
{
	// While set, events are kept as bits of pendingEvents instead of posted.
	static boolean deferEvents;
	int pendingEvents;
}
