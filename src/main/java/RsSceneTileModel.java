/*
 * Implements SceneTileModel with a class that adds no members.
 */
import net.runelite.api.SceneTileModel;

public class RsSceneTileModel implements SceneTileModel
{
}
