/**
 * A piece of client state holding a single int count, zero until set.
 */
public class ClientState
{
	int count;
}
