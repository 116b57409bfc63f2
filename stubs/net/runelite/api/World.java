// Stand-in for the host API's view of one world of the world list.
package net.runelite.api;

import java.util.EnumSet;

public interface World
{
	int getId();

	void setId(int id);

	int getIndex();

	String getActivity();

	void setActivity(String activity);

	String getAddress();

	void setAddress(String address);

	int getLocation();

	void setLocation(int location);

	int getPlayerCount();

	void setPlayerCount(int playerCount);

	EnumSet<WorldType> getTypes();

	void setTypes(EnumSet<WorldType> types);
}
