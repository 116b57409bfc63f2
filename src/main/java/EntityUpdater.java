/**
 * Stores an overlap result on the entity; the view and guard arguments are not read.
 */
public class EntityUpdater
{
	// Records on the entity whether it overlaps another; drawing reads it.
	static void updateEntity(WorldViewManager view, SceneEntity entity, boolean overlapping, byte guard)
	{
		entity.overlapping = overlapping;
	}
}
