// Stand-in for the host API's event sink: the host implements it and receives the client's events.
package net.runelite.api.hooks;

public interface Callbacks
{
	void post(Object event);

	void postDeferred(Object event);
}
