/*
 * Provides the shared executor that runs background fetches one at a time, in the order they are
 * submitted.
 */
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Network
{
	// One daemon thread, so a pending fetch never keeps the program alive.
	static ExecutorService fetcher = Executors.newSingleThreadExecutor(task ->
	{
		Thread thread = new Thread(task, "fetcher");
		thread.setDaemon(true);
		return thread;
	});
}
