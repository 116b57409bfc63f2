/*
 * Wraps the future of a background fetch so that a caller can block for its bytes.
 */
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A fetch running on a background thread; its response is the bytes it read.
 */
public class Request
{
	final Future<byte[]> future;

	Request(Future<byte[]> future)
	{
		this.future = future;
	}

	// Waits for the fetch; throws when it failed.
	byte[] getResponse(int guard)
	{
		try
		{
			// Blocks until the fetch ends; an interrupt or a failed fetch is rethrown tagged.
			return future.get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			throw ErrorReporter.wrap(e, "Request.getResponse");
		}
	}
}
