/*
 * Submits a task that opens the URL, reads the whole stream into memory and closes it.
 */
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class RequestFactory
{
	// Starts reading all bytes from url on the fetcher.
	static Request open(ExecutorService fetcher, URL url, int guard)
	{
		return new Request(fetcher.submit(() ->
		{
			// The stream closes even when reading fails.
			try (InputStream in = url.openStream())
			{
				return in.readAllBytes();
			}
		}));
	}
}
