/*
 * Models a spot animation placed in the scene, plus static helpers for camera projection, actor
 * animation changes and string sorting. The constructor stores position, level, id and start
 * cycle. It then loads the sequence named by the spot-animation definition, or marks the object
 * finished when that id is -1, and posts a GraphicsObjectCreated event. The advance methods add
 * elapsed cycles, step frames and play each entered frame's sounds at x and y until the sequence
 * runs out. The model getters build the definition's model for the current frame, or for frame -1
 * once finished. Numeric fields are stored multiplied by constants, and getters apply another
 * constant on read.
 */
import net.runelite.api.Animation;
import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GraphicsObjectCreated;

public final class SceneGraphicsObject extends SceneEntity implements GraphicsObject {

	int x;

	/**
	 * Holds the constructor's startCycle plus speed, not the bare start cycle.
	 */
	int startCycle;

	int id;

	public static final int MAX_SEQUENCE_ID = 49;

	int y;

	int z;

	/**
	 * Set when the last frame is passed or when the definition names no sequence; the advance
	 * methods stop early once it is true, and model building switches to frame -1.
	 */
	boolean finished;

	SequenceDefinition sequence;

	/**
	 * Current frame index, starting at 0 and compared against frameIds.length or frameCount to
	 * detect the end.
	 */
	int frame;

	/**
	 * Cycles spent in the current frame, used only when frames are timed by frameLengths; it
	 * carries the remainder past each frame boundary.
	 */
	int cycleCounter;

	static final int FLAG_MASK = 5;

	public static final int DEFAULT_FLAGS = 46;

	int level;

	public void setY(int y) {
		this.y = y * 1675343525;
	}

	/**
	 * Called from the constructor, so subscribers see each object as soon as it is built.
	 */
	public void postCreatedEvent() {
		GraphicsObjectCreated graphicsObjectCreated = new GraphicsObjectCreated(this);
		ClientContext.client.getCallbacks().post(graphicsObjectCreated);
	}

	public void setFinished(boolean b) {
		this.finished = b;
	}

	/**
	 * The point is built from getX and getY in the owning world view; level is not part of it.
	 */
	public LocalPoint getLocation() {
		return new LocalPoint(getX(), getY(), this.worldView);
	}

	public int getX() {
		return x * 970777365;
	}

	/**
	 * Static form of the frame stepper, applying advanceCycles' rules to gfx's fields.
	 */
	public static void advanceFrame(SceneGraphicsObject gfx, int cycles) {
		if (gfx == null) {
			gfx.postCreatedEvent();
		}
		if (gfx.finished) {
			return;
		}
		gfx.cycleCounter += 1278575599 * cycles;
		if (!gfx.sequence.usesFrameCount((byte) 93)) {
			// The comparison is strict. With frameLengths {4, 3, 5}, frame 0 and 9 new cycles, the
			// loop leaves 5 and moves to frame 1, then leaves 2 and moves to frame 2. It stops
			// there because 2 does not exceed 5. A counter exactly equal to a frame's length stays
			// on that frame.
			while (-1393685745 * gfx.cycleCounter > gfx.sequence.frameLengths[gfx.frame * -513314587]) {
				gfx.cycleCounter -= gfx.sequence.frameLengths[gfx.frame * -513314587] * 1278575599;
				gfx.frame += 164547821;
				// Running past the last frame ends the object before any sound is played for a
				// frame index that does not exist.
				if (gfx.frame * -513314587 >= gfx.sequence.frameIds.length) {
					gfx.finished = true;
					return;
				}
				FrameSounds.play(gfx.worldView, gfx.sequence, gfx.frame * -513314587, gfx.x * 970777365, gfx.y * -164806355, false,
						-1728566992);
			}
		} else {
			// In frame-count mode each cycle is one frame, so 3 cycles from frame 2 land on frame
			// 5. Only the final frame's sounds play, and skipped frames get none.
			gfx.frame += cycles * 164547821;
			if (-513314587 * gfx.frame >= gfx.sequence.frameCount(-749342072)) {
				gfx.finished = true;
			} else {
				FrameSounds.play(gfx.worldView, gfx.sequence, gfx.frame * -513314587, 970777365 * gfx.x, -164806355 * gfx.y, false,
						-1728566992);
			}
		}
	}

	public int getAnimationFrame() {
		return frame * -513314587;
	}

	@Override
	protected final SceneModel getModel() {
		// Builds the model for the current frame, or for frame -1 when finished; this also covers
		// objects whose definition had no sequence.
		SpotAnimationDefinition defn = SpotAnimations.getDefinition(1625796813 * id, (byte) -111);
		SceneModel model;
		if (!finished) {
			model = defn.buildModel(-513314587 * frame, (byte) -102);
		} else {
			model = defn.buildModel(-1, (byte) -16);
		}
		return model;
	}

	public boolean finished() {
		return finished;
	}

	/**
	 * The index argument is not used; advancing is delegated to advanceBy.
	 */
	final void advanceAt(int cycles, int index) {
		advanceBy(cycles);
	}

	/**
	 * Same stepping rules as advanceCycles, with runtime exceptions rethrown through
	 * ErrorReporter.wrap under this method's label.
	 */
	public void advanceBy(int cycles) {
		int guard = 65536;
		try {
			if (finished) {
				if (guard != 65536) {
					throw new IllegalStateException();
				}
			} else {
				cycleCounter += 1278575599 * cycles;
				if (!sequence.usesFrameCount((byte) -103)) {
					if (guard != 65536) {
						throw new IllegalStateException();
					}
					while (-1393685745 * cycleCounter > sequence.frameLengths[frame * -513314587]
							&& guard == 65536) {
						cycleCounter -= sequence.frameLengths[frame * -513314587] * 1278575599;
						frame += 164547821;
						if (frame * -513314587 >= sequence.frameIds.length) {
							if (guard != 65536) {
								throw new IllegalStateException();
							}
							finished = true;
							return;
						}
						FrameSounds.play(worldView, sequence, frame * -513314587, x * 970777365,
								y * -164806355, false, -1728566992);
					}
				} else {
					frame += cycles * 164547821;
					if (-513314587 * frame >= sequence.frameCount(-749342072)) {
						if (guard != 65536) {
							throw new IllegalStateException();
						}
						finished = true;
					} else {
						FrameSounds.play(worldView, sequence, frame * -513314587, 970777365 * x,
								-164806355 * y, false, -1728566992);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "br.ap(" + ')');
		}
	}

	public int getStartCycle() {
		return startCycle * 1242994835;
	}

	public int getId() {
		return id * 1625796813;
	}

	/**
	 * Adds the cycles to the counter, then advances frames by the sequence's timing mode:
	 * per-frame lengths or one frame per cycle.
	 */
	final void advanceCycles(int cycles) {
		if (finished) {
			return;
		}
		cycleCounter += 1278575599 * cycles;
		if (!sequence.usesFrameCount((byte) 25)) {
			while (-1393685745 * cycleCounter > sequence.frameLengths[frame * -513314587]) {
				cycleCounter -= sequence.frameLengths[frame * -513314587] * 1278575599;
				frame += 164547821;
				if (frame * -513314587 >= sequence.frameIds.length) {
					finished = true;
					return;
				}
				FrameSounds.play(this.worldView, sequence, frame * -513314587, x * 970777365, y * -164806355, false, -1728566992);
			}
		} else {
			frame += cycles * 164547821;
			if (-513314587 * frame >= sequence.frameCount(-749342072)) {
				finished = true;
			} else {
				FrameSounds.play(worldView, sequence, frame * -513314587, 970777365 * x, -164806355 * y, false, -1728566992);
			}
		}
	}

	/**
	 * Picks the frame the same way as getModel; the null test returns the model unchanged either
	 * way, so a definition that builds nothing yields null.
	 */
	public SceneModel getFrameModel() {
		int guard = 27;
		try {
			SpotAnimationDefinition defn = SpotAnimations.getDefinition(1625796813 * id, (byte) -51);
			SceneModel model;
			if (!finished) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				model = defn.buildModel(-513314587 * frame, (byte) -1);
			} else {
				model = defn.buildModel(-1, (byte) 41);
			}

			SceneModel result;
			if (null == model) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				result = null;
			} else {
				result = model;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "br.aj(" + ')');
		}
	}

	public static TerrainData getTerrain(SceneRegion src) {
		if (src == null) {
			src.checkLoaded();
		}
		return src.terrain;
	}

	/**
	 * Same effect as advanceCycles; the return after the loop keeps the frame-count branch from
	 * also running in frame-length mode.
	 */
	final void stepCycles(int count) {
		if (finished) {
			return;
		}

		cycleCounter += 1278575599 * count;
		if (!sequence.usesFrameCount((byte) -9)) {
			while (-1393685745 * cycleCounter > sequence.frameLengths[frame * -513314587]) {
				cycleCounter -= sequence.frameLengths[frame * -513314587] * 1278575599;
				frame += 164547821;
				if (frame * -513314587 >= sequence.frameIds.length) {
					finished = true;
					return;
				}
				FrameSounds.play(worldView, sequence, frame * -513314587, x * 970777365, y * -164806355, false, -1728566992);
			}
			return;
		}

		frame += count * 164547821;
		if (-513314587 * frame >= sequence.frameCount(-749342072)) {
			finished = true;
		} else {
			FrameSounds.play(worldView, sequence, frame * -513314587, 970777365 * x, -164806355 * y, false, -1728566992);
		}
	}

	public int getZ() {
		return z * -1188767781;
	}

	public void setX(int x) {
		this.x = x * -1624288195;
	}

	// Projects a local scene position onto the viewport; positions outside the scene
	// or too close to the camera are marked as off-screen.
	static void worldToScreen(WorldViewManager view, int localX, int localY, int tileX, int tileY, int heightOffset, byte check) {
		try {
			if (localX >= 128 && check != 0) {
				throw new IllegalStateException();
			}

			// The valid range on both axes is 128 to 13056; outside that square the fixed
			// off-screen values are stored and no height lookup happens.
			if (localX < 128 || 13056 < localX || localY < 128 || 13056 < localY) {
				client.projectedX = -585743957;
				client.projectedY = -1643822369;
				return;
			}

			// Height is the tile height at tileX, tileY on the view's current plane, minus
			// heightOffset.
			int height = TileHeights.heightAt(view, tileX, tileY, view.plane * 792933123, (short) 206) - heightOffset;
			// Moves the point into camera-relative coordinates before any rotation.
			localX -= 1902216119 * CameraXHolder.cameraX;
			height -= 2037321977 * SceneStatics.cameraHeight;
			localY -= -113374809 * CameraYHolder.cameraY;
			int pitchSin = TrigTables.sine[CameraPitchHolder.cameraPitch * -53317489];
			int pitchCos = TrigTables.cosine[-53317489 * CameraPitchHolder.cameraPitch];
			int yawSin = TrigTables.sine[CameraYawHolder.cameraYaw * -120825281];
			int yawCos = TrigTables.cosine[CameraYawHolder.cameraYaw * -120825281];
			// Rotates by yaw, then by pitch; each product is shifted right 16 bits to drop the
			// trig-table scale.
			int rotated = yawCos * localX + yawSin * localY >> 16;
			localY = yawCos * localY - yawSin * localX >> 16;
			localX = rotated;
			rotated = pitchCos * height - pitchSin * localY >> 16;
			localY = pitchCos * localY + pitchSin * height >> 16;
			height = rotated;
			// Depths below 50 count as too close. A visible x is localX * zoom / depth + width /
			// 2, so localX 100, zoom 512 and depth 400 land 128 right of the viewport centre.
			if (localY >= 50) {
				client.projectedX = (localX * (1874270005 * client.viewportZoom) / localY + -8548079 * client.viewportWidth / 2) * 585743957;
				client.projectedY = (height * (1874270005 * client.viewportZoom) / localY + 819474861 * client.viewportHeight / 2) * 1643822369;
			} else {
				client.projectedX = -585743957;
				client.projectedY = -1643822369;
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "br.jh(" + ')');
		}
	}

	/**
	 * Sorts the whole array from index 0 to length - 1, passing keys along to ArraySorter.
	 */
	public static void sortStrings(String[] strings, short[] keys, int check) {
		try {
			ArraySorter.sortWithKeys(strings, keys, 0, strings.length - 1, (byte) 1);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "br.ap(" + ')');
		}
	}

	public SequenceDefinition getSequence() {
		return sequence;
	}

	/**
	 * Stores the position, level and id, then keeps startCycle plus speed as the start cycle. When
	 * the definition's sequence id is -1 it marks the object finished, so the advance methods
	 * never read the null sequence.
	 */
	SceneGraphicsObject(WorldViewManager worldView, int id, int level, int x, int y, int z, int speed, int startCycle) {
		finished = false;
		frame = 0;
		cycleCounter = 0;
		this.worldView = worldView;
		this.id = id * -2144355323;
		this.level = level * -745275733;
		this.x = x * -1624288195;
		this.y = y * 1675343525;
		this.z = z * -725922733;
		this.startCycle = (startCycle + speed) * 2001094043;
		int sequenceId = SpotAnimations.getDefinition(this.id * 1625796813, (byte) -65).sequenceId * 1901225809;
		if (-1 != sequenceId) {
			this.finished = false;
			this.sequence = Sequences.load(sequenceId, -1172227459);
		} else {
			this.finished = true;
		}

		this.postCreatedEvent();
	}

	public Animation getAnimation() {
		return getSequence();
	}

	@Override
	protected final SceneModel getDefaultModel() {
		// Same frame choice as getModel: the current frame while running, -1 once finished.
		SpotAnimationDefinition defn = SpotAnimations.getDefinition(1625796813 * id, (byte) -126);
		SceneModel model;
		if (!finished) {
			model = defn.buildModel(-513314587 * frame, (byte) 69);
		} else {
			model = defn.buildModel(-1, (byte) -44);
		}
		return model;
	}

	@Override
	protected final SceneModel getModelForFrame(byte b) {
		return getFrameModel();
	}

	public int getY() {
		return y * -164806355;
	}

	public int getLevel() {
		return level * -1342436349;
	}

	public SceneGraphicsObject() {
	}

	static void setAnimation(AnimatedActor actor, int animationId, int delay, byte check) {
		try {
			// Handles a request for the animation already running. An id of -1 changes nothing and
			// replay mode 1 restarts from frame 0 with the new delay. Replay mode 2 only clears
			// the loop count, and other modes leave playback alone.
			if (animationId == actor.animation * -211433003) {
				if (check <= 3) {
					return;
				}

				if (-1 != animationId) {
					if (check <= 3) {
						throw new IllegalStateException();
					}

					int replayMode = Sequences.load(animationId, 1969842241).replayMode * -56769107;
					if (replayMode == 1) {
						if (check <= 3) {
							throw new IllegalStateException();
						}

						actor.animationFrame = 0;
						actor.animationFrameCycle = 0;
						actor.animationDelay = -359428513 * delay;
						actor.animationLoops = 0;
					}

					if (replayMode == 2) {
						actor.animationLoops = 0;
					}

					return;
				}
			}

			// A different animation replaces the current one when the new id is -1, when nothing
			// is playing, or when its priority is at least the current one's. At equal priority
			// the newer request wins.
			if (-1 == animationId) {
				;
			} else {
				if (check <= 3) {
					return;
				}

				if (-211433003 * actor.animation == -1) {
					;
				} else {
					if (check <= 3) {
						throw new IllegalStateException();
					}

					if (Sequences.load(animationId, 2134383106).priority * -1915224377 < Sequences
							.load(-211433003 * actor.animation, 1287161714).priority * -1915224377) {
						return;
					}

					if (check <= 3) {
						return;
					}
				}
			}

			actor.animation = 1356408701 * animationId;
			ActorBase base = actor;

			postEvent: {
				// these NPC ids never report animation changes
				if (base instanceof NpcActor) {
					switch (((NpcActor) base).getId()) {
						case 8615:
						case 8616:
						case 8617:
						case 8618:
						case 8619:
						case 8620:
						case 8621:
						case 8622:
							break postEvent;
						default:
							break;
					}
				}

				// While events are deferred, bit 2 of pendingEvents records the change instead of
				// posting AnimationChanged now.
				if (ActorBase.deferEvents) {
					base.pendingEvents |= 2;
				} else {
					AnimationChanged event = new AnimationChanged();
					event.setActor(base);
					ClientContext.client.getCallbacks().post(event);
				}
			}

			// Playback restarts for the new animation, and the actor's current path length is
			// copied to animationPathLength.
			actor.animationFrame = 0;
			actor.animationFrameCycle = 0;
			actor.animationDelay = delay * -359428513;
			actor.animationLoops = 0;
			actor.animationPathLength = actor.pathLength * 1733454383;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "br.ic(" + ')');
		}
	}

}
