/**
 * Sine and cosine of 2048 angle steps per turn, scaled by 65536.
 */
public class TrigTables
{
	static final int[] sine = new int[2048];
	static final int[] cosine = new int[2048];

	static
	{
		for (int i = 0; i < 2048; i++)
		{
			// Step i is i * π / 1024 radians, so 512 is a quarter turn and sine[512] is 65536.
			sine[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024));
			cosine[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024));
		}
	}
}
