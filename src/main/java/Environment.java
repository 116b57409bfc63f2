/**
 * The client's name rules.
 */
public class Environment
{
	// A name's comparison key: the name normalized, then lower-cased.
	String keyOf(String name)
	{
		// A null name throws here, because normalize passes null on to toLowerCase.
		return NameUtil.normalize(name, 0).toLowerCase();
	}
}
