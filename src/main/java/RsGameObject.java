/*
 * Exposes a game object's inclusive scene tile extent through plain getters.
 */
import net.runelite.api.GameObject;

// A game object covering the scene tiles from min to max, both included.
public class RsGameObject implements GameObject
{
	int sceneMinX;
	int sceneMinY;
	int sceneMaxX;
	int sceneMaxY;

	int getSceneMinX()
	{
		return sceneMinX;
	}

	int getSceneMinY()
	{
		return sceneMinY;
	}

	/**
	 * A one-tile object has max equal to min; its width is max - min + 1.
	 */
	int getSceneMaxX()
	{
		return sceneMaxX;
	}

	int getSceneMaxY()
	{
		return sceneMaxY;
	}
}
