/**
 * Holds the camera pitch as one static value shared by the client.
 */
public class CameraPitchHolder
{
	static int cameraPitch;
}
