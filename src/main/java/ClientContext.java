/**
 * Holds the one client instance that the host talks to.
 */
public class ClientContext
{
	/**
	 * The host sets it; Example does so before building the friends chat.
	 */
	static client client;
}
