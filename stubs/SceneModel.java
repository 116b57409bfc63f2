// Stand-in for the renderer's model: keeps the model id and frame it was built for.
import net.runelite.api.Model;

public class SceneModel implements Model
{
	final int modelId;
	final int frame;

	SceneModel(int modelId, int frame)
	{
		this.modelId = modelId;
		this.frame = frame;
	}
}
