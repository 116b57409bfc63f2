/*
 * Static fields hold client-wide state that other classes read and write directly, such as the
 * current world, the redraw cycle with its 100 per-root redraw flags, and the widget flag deque;
 * instance fields hold the host's Callbacks and two usernames. onInterfaceClose reaches the host
 * only through ClientContext.client, so that field and its callbacks must be set before an
 * interface closes.
 */
import java.io.File;

import net.runelite.api.Client;
import net.runelite.api.hooks.Callbacks;

/**
 * The game client's main class. Its statics are the client state the other parts read; its one
 * instance, ClientContext.client, is the host's client.
 */
public class client implements Client, LocalNameSource
{
	static int currentWorld;
	static int redrawCycle;
	static boolean[] rootsToRedraw = new boolean[100];
	static int projectedX;
	static int projectedY;
	static int viewportZoom;
	static int viewportWidth;
	static int viewportHeight;
	static int currentWorldViewId;
	static int maxEntityChecks;
	static int currentLevel;
	static PlayerList playerList = new PlayerList();
	static LinkedDeque widgetFlags = new LinkedDeque();
	static int rootInterface = -1907545195;
	static Archive cache = new Archive(new File(Config.cacheDir));
	Callbacks callbacks;
	Username localName;
	Username accountName;

	static void onInterfaceClose(OpenInterface node, boolean removeWidgets)
	{
		ClientContext.client.getCallbacks().post(node);
	}

	@Override
	public Callbacks getCallbacks()
	{
		return callbacks;
	}

	public WorldEntry[] getWorlds()
	{
		return WorldList.worlds;
	}

	@Override
	public Username getLocalName(byte flag)
	{
		return localName;
	}

	@Override
	public Username getAccountName()
	{
		return accountName;
	}
}
