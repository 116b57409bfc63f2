/*
 * Implements WallObject with a class that adds no members.
 */
import net.runelite.api.WallObject;

public class RsWallObject implements WallObject
{
}
