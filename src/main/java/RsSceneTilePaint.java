/*
 * Implements SceneTilePaint with a class that adds no members.
 */
import net.runelite.api.SceneTilePaint;

public class RsSceneTilePaint implements SceneTilePaint
{
}
