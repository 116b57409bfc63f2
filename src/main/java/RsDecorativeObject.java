/*
 * Implements DecorativeObject with a class that adds no members.
 */
import net.runelite.api.DecorativeObject;

public class RsDecorativeObject implements DecorativeObject
{
}
