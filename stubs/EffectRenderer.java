// Stand-in for the game's renderer: keeps every effect it is asked to draw.
import java.util.ArrayList;
import java.util.List;

public class EffectRenderer
{
	static final List<Object[]> drawn = new ArrayList<>();

	static void render(int type, int x, int y, int width, int height, int rotation, String label, Object tag, int offsetX, int offsetY, byte guard)
	{
		drawn.add(new Object[] {type, x, y, width, height, rotation, label, tag, offsetX, offsetY});
	}
}
