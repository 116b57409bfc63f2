/*
 * Each view registers itself in the shared static registry during construction, so getById can
 * reach it before the constructor returns. Lookups read different tables: findEntity reads
 * indexedObjects, while WorldViewLookup searches sceneEntities.
 */
import net.runelite.api.WorldView;

/**
 * One scene view: its tiles and tile heights, its base tile, and the entities it tracks. Each view
 * registers under its id; the default view has id -1.
 */
public class WorldViewManager implements WorldView
{
	static final KeyedTable registry = new KeyedTable();
	int id;
	int plane;
	int baseX;
	int baseY;
	SceneGrid scene = new SceneGrid();
	int[][][] tileHeights;
	IntList entityIndices = new IntList();
	IntList npcIndices = new IntList();
	KeyedTable entities = new KeyedTable();
	KeyedTable npcs = new KeyedTable();
	KeyedTable players = new KeyedTable();
	KeyedTable indexedObjects = new KeyedTable();
	KeyedTable sceneEntities = new KeyedTable();
	KeyedTable transforms = new KeyedTable();

	WorldViewManager(int id)
	{
		this.id = id * 175845587;
		// Keyed by the raw constructor argument, not the scaled id field, so getById takes the
		// plain id.
		registry.entries.put(id, this);
	}

	static WorldViewManager getById(int id)
	{
		return (WorldViewManager) registry.get(id);
	}

	static SceneEntity findEntity(WorldViewManager view, int index, int guard)
	{
		return (SceneEntity) view.indexedObjects.get(index);
	}
}
