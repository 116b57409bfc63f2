/**
 * Holds one shared update listener, null until assigned.
 */
public class ListenerRegistry
{
	static UpdateListener listener;
}
