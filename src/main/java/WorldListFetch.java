/**
 * The pending world list fetch, null when none.
 */
public class WorldListFetch
{
	/**
	 * Static, so the whole client tracks at most one pending fetch.
	 */
	static Request request;
}
