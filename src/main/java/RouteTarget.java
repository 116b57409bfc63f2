/**
 * A route's destination tile and the tests that tell whether a tile reaches it.
 */
public abstract class RouteTarget
{
	int destX;
	int destY;

	/**
	 * Each test takes a size, a tile and the collision map; only this one also takes a guard.
	 */
	protected abstract boolean matchesTile(int size, int tileX, int tileY, CollisionMap collision, int guard);

	protected abstract boolean matchesArea(int size, int tileX, int tileY, CollisionMap collision);

	protected abstract boolean matchesExact(int size, int tileX, int tileY, CollisionMap collision);
}
