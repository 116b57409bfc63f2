// An entity's footprint: a square of size tiles.
public class EntityShape
{
	int size;

	/**
	 * Returns size unchanged; the guard argument is ignored.
	 */
	int getSize(int guard)
	{
		return size;
	}
}
