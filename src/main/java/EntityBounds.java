// A square on the ground in local units: min edges inside, max edges outside.
public class EntityBounds
{
	int minX;
	int minY;
	int maxX;
	int maxY;

	boolean contains(int x, int y, byte guard)
	{
		// e.g. bounds 0 to 128 contain x 0 but not x 128.
		return x >= minX && x < maxX && y >= minY && y < maxY;
	}

	// Squares that only share an edge do not intersect.
	boolean intersects(EntityBounds other, int guard)
	{
		return minX < other.maxX && other.minX < maxX && minY < other.maxY && other.minY < maxY;
	}

	void release(int guard)
	{
		// Back in BoundsFactory's pool, where create overwrites all four edges on reuse, so the
		// caller must not keep using these bounds.
		BoundsFactory.pool.push(this);
	}
}
