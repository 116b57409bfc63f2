// Where a world view lies in the default view: its ground offset in local units.
public class ViewTransform
{
	float offsetX;
	float offsetZ;

	// A ground point of the view moved by the offset into the default view; y is left 0.
	Position toPosition(float x, float z, byte guard)
	{
		// e.g. offset 256 moves x 100 to 356; each call returns a new Position.
		return Positions.of(x + offsetX, 0.0F, z + offsetZ, 0);
	}
}
