/**
 * A name and its comparison key. Two usernames are equal when their keys are.
 */
public class Username
{
	final String name;
	final String key;

	Username(String text, Environment env)
	{
		this.name = text;
		// A null text throws here, as keyOf lower-cases the normalized name.
		this.key = env.keyOf(text);
	}

	boolean isValid(int guard)
	{
		// e.g. "__" normalizes to an empty key, so that name is not valid.
		return !key.isEmpty();
	}

	String getName()
	{
		return name;
	}

	static String format(Username u, int guard)
	{
		return NameUtil.normalize(u.name, guard);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Username && key.equals(((Username) other).key);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same key that equals compares, as the HashMap lookups in NodeStore need.
		return key.hashCode();
	}
}
