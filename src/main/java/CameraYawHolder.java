/**
 * Holds the camera yaw as one static value shared by the client.
 */
public class CameraYawHolder
{
	static int cameraYaw;
}
