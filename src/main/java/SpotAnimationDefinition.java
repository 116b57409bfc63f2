/**
 * A spot animation: the model it draws and the sequence that animates it.
 */
public class SpotAnimationDefinition
{
	int modelId = -1;
	int sequenceId = -5980593; // -1, none, in its stored form

	// Null when there is no model.
	SceneModel buildModel(int frame, byte guard)
	{
		// Each call builds a new SceneModel for the frame; nothing is cached.
		return modelId == -1 ? null : new SceneModel(modelId, frame);
	}
}
