/**
 * Holds the camera x as one static value shared by the client.
 */
public class CameraXHolder
{
	static int cameraX;
}
