/*
 * Base of drawable scene objects. It holds the view, position, footprint, kind and overlap flag,
 * leaves the choice of model to subclasses, and maps its ground point into the default view.
 */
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

	// Its ground point, x and z, in the default view: view holds it, and a transform the default
	// view keeps for view moves the point there.
	Coordinate getCoordinate(WorldViewManager view, int guard)
	{
		Position point = position;
		// Id -1 is the default view; if it is missing or keeps no transform for this view, the
		// point stays as stored.
		WorldViewManager main = WorldViewManager.getById(-1);
		ViewTransform transform = main == null ? null : (ViewTransform) main.transforms.lookup(view.id * -139155621);
		if (transform != null)
		{
			// The transform returns a new Position; the entity's own position is not changed.
			point = transform.toPosition(point.x, point.z, (byte) 0);
		}
		Coordinate coordinate = new Coordinate();
		coordinate.x = (int) point.x * 790976447;
		coordinate.z = (int) point.z * 66257915;
		return coordinate;
	}
}
