/*
 * Hands out square bounds around an entity's ground position, taking them from the pool and
 * allocating only when the pool is empty.
 */
import java.util.ArrayDeque;

// Hands out entity bounds from a pool; EntityBounds.release puts them back.
public class BoundsFactory
{
	static final ArrayDeque<EntityBounds> pool = new ArrayDeque<>();

	// The square of size tiles (128 local units each) centred on the position's ground point.
	static EntityBounds create(Position position, int size, int guard)
	{
		EntityBounds bounds = pool.poll();
		if (bounds == null)
		{
			bounds = new EntityBounds();
		}
		// Half the width, 64 units per tile; e.g. size 2 at x 1000 gives minX 872 and maxX 1128.
		int half = size * 64;
		bounds.minX = (int) position.x - half;
		bounds.minY = (int) position.z - half;
		bounds.maxX = (int) position.x + half;
		bounds.maxY = (int) position.z + half;
		return bounds;
	}
}
