/*
 * Implements GroundObject with a class that adds no members.
 */
import net.runelite.api.GroundObject;

public class RsGroundObject implements GroundObject
{
}
