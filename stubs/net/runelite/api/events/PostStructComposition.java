// Stand-in for the host API's event: a struct definition has been loaded.
package net.runelite.api.events;

import net.runelite.api.StructComposition;

public class PostStructComposition
{
	StructComposition structComposition;

	public void setStructComposition(StructComposition structComposition)
	{
		this.structComposition = structComposition;
	}

	public StructComposition getStructComposition()
	{
		return structComposition;
	}
}
