/**
 * Holds an NPC definition's entries as an untyped object array.
 */
public class NpcDefinition
{
	Object[] entries;
}
