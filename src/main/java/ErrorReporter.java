/**
 * Wraps any failure in a RuntimeException whose message is the tag, keeping the failure as the
 * cause.
 */
public class ErrorReporter
{
	static RuntimeException wrap(Throwable e, String tag)
	{
		return new RuntimeException(tag, e);
	}
}
