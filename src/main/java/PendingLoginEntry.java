/*
 * Holds one queued world change for a friend: the username, the world narrowed to a short, and a
 * timestamp set at creation, all read through the PendingLogin getters.
 */
import net.runelite.api.PendingLogin;

public class PendingLoginEntry extends Node implements PendingLogin
{
	public static final int WORLD_FLAG = 32768;
	public Username username;
	public int timestamp = (int) (Clock.now((byte) -91) / 1000L) * 262312095;
	public short world;

	public short getWorld()
	{
		return world;
	}

	public Username getUsername()
	{
		return username;
	}

	public String getName()
	{
		return getUsername().getName();
	}

	public void updateTimestamp(Username name, int worldNumber)
	{
		// Ignores both arguments; the new timestamp depends only on the old one.
		this.timestamp = (this.timestamp * 35294047 + 5) * 262312095;
	}

	PendingLoginEntry(Username username, int world)
	{
		this.username = username;
		// Values above 32767 wrap; for example, 40000 becomes -25536.
		this.world = (short) world;
		this.updateTimestamp(username, world);
	}

	// Formats a count with a colour tag, shortened to thousands or millions when large.
	static final String formatCount(int count, int guard)
	{
		try
		{
			// Below 100000 the full number shows. Below 10000000 the count is divided by 1000, so
			// 250000 shows 250. Above that it is divided by 1000000, so 12345678 shows 12.
			if (count < 100000)
			{
				if (guard >= -1137960413)
				{
					throw new IllegalStateException();
				}

				return "<col=ffff00>" + count + "</col>";
			}
			else if (count < 10000000)
			{
				if (guard >= -1137960413)
				{
					throw new IllegalStateException();
				}

				return "<col=ffffff>" + count / 1000 + TextConstants.thousandSuffix + "</col>";
			}
			else
			{
				return "<col=00ff80>" + count / 1000000 + TextConstants.millionSuffix + "</col>";
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "sd.ai(" + ')');
		}
	}
}
