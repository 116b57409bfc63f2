/**
 * An animated actor carrying an NPC id and its definition.
 */
public class NpcActor extends AnimatedActor
{
	int id;
	NpcDefinition definition;

	public int getId()
	{
		return id;
	}
}
