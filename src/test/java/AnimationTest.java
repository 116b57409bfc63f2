/*
 * Builds small archive files in a temporary directory, points every loader's archive at it with
 * fresh caches, and records each host callback, so tests can check decoded values and posted
 * events together. Spot animations 1 to 4 cover a timed sequence, a frame-count sequence, no
 * sequence and no model. Sequences 10 to 12 differ in replay mode and priority, which the
 * setAnimation tests rely on.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.PostStructComposition;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Definitions, spot animations and setAnimation, from archive files made here.
class AnimationTest
{
	@TempDir
	Path dir;
	final List<Object> posted = new ArrayList<>();
	final List<Integer> ids = new ArrayList<>();

	/**
	 * Values above 127 wrap on the byte cast, so 255 is written as the byte 0xFF.
	 */
	void file(int group, int file, int... bytes) throws Exception
	{
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (byte) bytes[i];
		}
		Files.createDirectories(dir.resolve("" + group));
		Files.write(dir.resolve(group + "/" + file), data);
	}

	@BeforeEach
	void setUp() throws Exception
	{
		ClientContext.client = new client();
		ClientContext.client.callbacks = new Callbacks()
		{
			public void post(Object e)
			{
				posted.add(e);
				if (e instanceof PostStructComposition p)
				{
					ids.add(((StructDefinition) p.getStructComposition()).getId());
				}
			}

			public void postDeferred(Object e)
			{
				posted.add(e);
			}
		};
		Archive archive = new Archive(dir.toFile());
		// All four loaders share the one archive, so only the group number keeps their files
		// apart.
		Definition.archive = StructDefinition.archive = SpotAnimations.archive = Sequences.archive = archive;
		// Fresh caches per test stop one test's cached objects from answering another test's
		// loads.
		Definition.cache = new ResourceCache(8);
		StructDefinition.cache = new ResourceCache(8);
		SpotAnimations.cache = new ResourceCache(8);
		Sequences.cache = new ResourceCache(8);
		// Reset here because these statics outlive a test, and listedNpcsAndDeferredPostNothing
		// turns deferEvents on.
		ActorBase.deferEvents = false;
		FrameSounds.played.clear();
		file(13, 1, 1, 0, 50, 2, 0, 10, 0); // model 50, sequence 10
		file(13, 2, 1, 0, 51, 2, 0, 11, 0); // model 51, sequence 11
		file(13, 3, 1, 0, 52, 0); // no sequence
		file(13, 4, 2, 0, 10, 0); // no model
		file(12, 10, 1, 0, 3, 0, 3, 0, 0, 0, 4, 0, 0, 0, 6, 0, 0, 2, 1, 3, 5, 0); // lengths {3, 4, 6}, mode 1, priority 5
		file(12, 11, 4, 0, 5, 2, 2, 3, 5, 0); // 5 frames by count, mode 2, priority 5
		file(12, 12, 3, 4, 0); // mode 0, priority 4
	}

	SceneGraphicsObject gfx(int id)
	{
		// Level 1, position 300, 400, height 5; 20 + 100 = 120, the start cycle playsSpotAnimation
		// expects.
		return new SceneGraphicsObject(null, id, 1, 300, 400, 5, 20, 100);
	}

	List<Integer> sounds()
	{
		// Packs each recorded sound as frame * 1000000 + x * 1000 + y, so 1300400 is frame 1 at
		// 300, 400.
		return FrameSounds.played.stream().map(p -> p.frame() * 1000000 + p.x() * 1000 + p.y()).toList();
	}

	@Test
	void loadsDefinitionCached() throws Exception
	{
		file(8, 5, 249, 2, 1, 1, 0x23, 0x45, 'h', 'i', 0, 0, 0, 0, 7, 255, 255, 255, 254, 0);
		Definition d = WorldEntry.loadDefinition(5, (byte) 0);
		assertEquals(Map.of(0x12345, "hi", 7, -2), d.params);
		// Deleting the file proves the second load is answered from the cache, not the archive.
		Files.delete(dir.resolve("8/5"));
		assertSame(d, WorldEntry.loadDefinition(5, (byte) 0));
		// A definition with no file is still returned and cached, so a repeat load yields the same
		// object.
		Definition missing = WorldEntry.loadDefinition(6, (byte) 0);
		assertSame(missing, WorldEntry.loadDefinition(6, (byte) 0));
	}

	@Test
	void loadsStructAndTellsHost() throws Exception
	{
		file(34, 5, 249, 1, 0, 0, 0, 9, 0, 0, 1, 0, 0);
		file(8, 5, 0);
		StructDefinition s = SceneObjectLayer.loadStructComposition(5, 0);
		assertEquals(Map.of(9, 256), s.params);
		assertSame(s, ((PostStructComposition) posted.get(0)).getStructComposition());
		assertSame(s, SceneObjectLayer.loadStructComposition(5, 0));
		// Structs and definitions cache separately even when they share id 5.
		assertNotSame(s, WorldEntry.loadDefinition(5, (byte) 0));
		StructDefinition empty = SceneObjectLayer.loadStructComposition(6, 0);
		assertEquals(Map.of(), empty.params);
		// Each first load posts once, including the empty struct 6, while the cached reload of 5
		// posts nothing.
		assertEquals(List.of(5, 6), ids);
	}

	@Test
	void playsSpotAnimation()
	{
		SceneGraphicsObject g = gfx(1);
		assertEquals(List.of(120, 300, 400, 5, 1, 1), List.of(g.getStartCycle(), g.getX(), g.getY(), g.getZ(), g.getLevel(), g.getId()));
		assertSame(g, ((GraphicsObjectCreated) posted.get(0)).getGraphicsObject());
		assertSame(Sequences.load(10, 0), g.getAnimation());
		// With lengths {3, 4, 6}, 8 cycles pass frame 0 after 3 and frame 1 after 4 more, leaving
		// frame 2 with 1 cycle spent; each frame entered records one sound.
		g.advanceCycles(8);
		assertEquals(2, g.getAnimationFrame());
		assertEquals(List.of(1300400, 2300400), sounds());
		assertEquals(50, g.getModel().modelId);
		assertEquals(2, g.getModel().frame);
	}

	@Test
	void everyStepperStepsFinishesAndCountsFrames()
	{
		// All five stepping methods must give identical frames, finishing and sounds for the same
		// cycle counts.
		List<BiConsumer<SceneGraphicsObject, Integer>> steppers = List.of(SceneGraphicsObject::advanceCycles,
				SceneGraphicsObject::advanceBy, (g, c) -> g.advanceAt(c, 9), SceneGraphicsObject::advanceFrame,
				SceneGraphicsObject::stepCycles);
		for (BiConsumer<SceneGraphicsObject, Integer> step : steppers)
		{
			FrameSounds.played.clear();
			SceneGraphicsObject g = gfx(1);
			step.accept(g, 3);
			// Three cycles stay on frame 0 although it lasts 3, so a frame is left only once more
			// than its length has built up; 3 plus 5 reaching frame 2 agrees.
			assertEquals(0, g.getAnimationFrame());
			step.accept(g, 5);
			assertEquals(2, g.getAnimationFrame());
			step.accept(g, 6);
			step.accept(g, 20);
			assertTrue(g.finished());
			// Frame 3 is one past the last index of the three-frame sequence, and reaching it adds
			// no sound.
			assertEquals(3, g.getAnimationFrame());
			SceneGraphicsObject counted = gfx(2);
			// Sequence 11 counts frames instead of timing them: 2 steps give frame 2, and 3 more
			// reach its end at 5.
			step.accept(counted, 2);
			assertEquals(2, counted.getAnimationFrame());
			step.accept(counted, 3);
			assertTrue(counted.finished());
			// The counted object adds a single frame 2 sound, and every stepper must leave these
			// same three entries.
			assertEquals(List.of(1300400, 2300400, 2300400), sounds());
		}
	}

	@Test
	void modelsFollowFrameFinishAndDefinition()
	{
		SceneGraphicsObject g = gfx(1);
		g.advanceCycles(4);
		SceneGraphicsObject still = gfx(3);
		// Without a sequence the object counts as finished at once, and advancing it still works.
		assertTrue(still.finished());
		still.advanceCycles(5);
		for (SceneModel m : List.of(g.getModel(), g.getFrameModel(), g.getDefaultModel(), g.getModelForFrame((byte) 0)))
		{
			// After 4 cycles every model getter gives model 50 at frame 1, packed here as 501.
			assertEquals(50 * 10 + 1, m.modelId * 10 + m.frame);
		}
		g.advanceCycles(20);
		for (SceneModel m : List.of(g.getModel(), g.getFrameModel(), g.getDefaultModel(), still.getModelForFrame((byte) 0)))
		{
			// Once finished, and for an object with no sequence, the models carry frame -1.
			assertEquals(-1, m.frame);
		}
		SceneGraphicsObject bare = gfx(4);
		// Spot animation 4 has no model, so every model getter returns null.
		assertNull(bare.getModel());
		assertNull(bare.getFrameModel());
		assertNull(bare.getDefaultModel());
	}

	static int anim(AnimatedActor a)
	{
		// The field is stored scaled; this product is the sequence id the tests compare against.
		return a.animation * -211433003;
	}

	@Test
	void startsAnimation()
	{
		PlayerEntity p = new PlayerEntity();
		p.animationFrame = 3;
		p.animationLoops = 2;
		SceneGraphicsObject.setAnimation(p, 10, 7, (byte) 9);
		// A new sequence sets id and delay and resets frame and loop count to 0.
		assertEquals(List.of(10, 7, 0, 0), List.of(anim(p), p.animationDelay * -797422177, p.animationFrame, p.animationLoops));
		assertSame(p, ((AnimationChanged) posted.get(0)).getActor());
	}

	@Test
	void sameAnimationReplayModesAndPriority()
	{
		PlayerEntity p = new PlayerEntity();
		for (int seq : new int[] { 12, 10, 11 }) // each replaces the last: priority 4, 5, then equal 5
		{
			SceneGraphicsObject.setAnimation(p, seq, 7, (byte) 9);
			p.animationFrame = 3;
			p.animationLoops = 2;
			SceneGraphicsObject.setAnimation(p, seq, 8, (byte) 9);
			// Replaying the running sequence: mode 0 changes nothing, mode 1 restarts with the new
			// delay 8, mode 2 only zeroes the loop count.
			int frame = seq == 10 ? 0 : 3, loops = seq == 12 ? 2 : 0, delay = seq == 10 ? 8 : 7;
			assertEquals(List.of(frame, loops, delay), List.of(p.animationFrame, p.animationLoops, p.animationDelay * -797422177));
		}
		SceneGraphicsObject.setAnimation(p, 12, 7, (byte) 9);
		// Sequence 12 has priority 4, below the running 11 at priority 5, so it is refused.
		assertEquals(11, anim(p));
		// Three posts for the three sequence changes; replays and the refused request post
		// nothing.
		assertEquals(3, posted.size());
	}

	@Test
	void listedNpcsAndDeferredPostNothing()
	{
		for (int id : new int[] { 8614, 8615, 8622, 8623 })
		{
			NpcActor npc = new NpcActor();
			npc.id = id;
			posted.clear();
			SceneGraphicsObject.setAnimation(npc, 10, 0, (byte) 9);
			assertEquals(10, anim(npc));
			// All four ids take the animation, but 8615 and 8622 post no AnimationChanged.
			assertEquals(id == 8614 || id == 8623 ? 1 : 0, posted.size());
		}
		posted.clear();
		ActorBase.deferEvents = true;
		PlayerEntity p = new PlayerEntity();
		p.pendingEvents = 1;
		SceneGraphicsObject.setAnimation(p, 10, 0, (byte) 9);
		// With deferEvents set, pendingEvents goes from 1 to 3 and nothing is posted.
		assertEquals(3, p.pendingEvents);
		assertEquals(List.of(), posted);
	}
}
