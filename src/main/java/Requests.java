/**
 * Polls without blocking: true once the fetch has finished, failed or been cancelled.
 */
public class Requests
{
	static boolean isDone(Request r, int guard)
	{
		return r.future.isDone();
	}
}
