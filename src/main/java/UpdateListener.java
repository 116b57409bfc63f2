/**
 * An interface with no methods; ListenerRegistry holds one instance of it.
 */
public interface UpdateListener
{
}
