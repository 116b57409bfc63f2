import net.runelite.api.Renderable;

/**
 * Something drawn in a world view: a spot animation, a layer of a tile's objects, an entity the
 * view tracks. Its position is in local units (128 a tile).
 */
public abstract class SceneEntity implements Renderable
{
	WorldViewManager worldView;
	Position position;
	EntityShape shape;
	EntityType type;
	boolean overlapping;

	protected abstract SceneModel getModel();

	protected abstract SceneModel getDefaultModel();

	protected abstract SceneModel getModelForFrame(byte b);

	EntityType getType(short guard)
	{
		return type;
	}

	// Its ground point, x and z; view is the view that holds it, so it takes no offset.
	Coordinate getCoordinate(WorldViewManager view, int guard)
	{
		Coordinate coordinate = new Coordinate();
		coordinate.x = (int) position.x * 790976447;
		coordinate.z = (int) position.z * 66257915;
		return coordinate;
	}
}
