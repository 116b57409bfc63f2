/**
 * Holds the camera y as one static value shared by the client.
 */
public class CameraYHolder
{
	static int cameraY;
}
