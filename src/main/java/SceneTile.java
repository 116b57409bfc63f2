/*
 * Models one scene tile for the RuneLite Tile API. It holds the tile's wall, decorative, ground
 * and item-layer objects, five game-object slots, and paint or model data, and each public Tile
 * getter delegates to a Ref accessor that returns the raw field. Coordinates, plane and render
 * level are stored scaled by constants and multiplied back on every read. The static
 * updateEntities pass works out whether each eligible entity overlaps players, NPCs or other
 * entities before handing it to EntityUpdater, and decodeImage turns encoded image bytes into a
 * PixelImage.
 */
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.ItemLayer;
import net.runelite.api.Point;
import net.runelite.api.SceneTileModel;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WallObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class SceneTile extends Node implements Tile {
	int flags;
	int tileIndex;
	SceneObjectLayer itemLayer;
	int lowMask;
	RsSceneTileModel sceneTileModel;
	int plane;
	int x;
	int y;
	int renderLevel;
	RsWallObject wallObject;
	RsDecorativeObject decorativeObject;
	RsGroundObject groundObject;
	int[] renderFlags;
	int flagBits;
	static ResourceCache cache;
	boolean linked;
	boolean visible;
	int extraBits;
	boolean bridged;
	SceneTile bridge;
	int lightLevel;
	int shadeLevel;
	/**
	 * The constructor allocates this with five entries, and getGameObjects hands out this same
	 * array, so callers see and can change the tile's slots.
	 */
	RsGameObject[] gameObjectSlots;
	RsSceneTilePaint scenePaint;

	public RsGameObject[] gameObjects() {
		return this.gameObjectSlots;
	}

	public Tile getBridge() {
		return bridgeTile();
	}

	public Point getSceneLocation() {
		// Scene coordinates are recovered by multiplying the stored x and y by the read constants;
		// every coordinate getter here uses the same pair.
		return new Point(this.x * -1588890761, this.y * -599910757);
	}

	public RsGroundObject groundObjectRef() {
		return this.groundObject;
	}

	/**
	 * Walks every entity index. Entities outside the current world view and of the requested type
	 * count against a client-wide check limit, and each is passed to EntityUpdater with an overlap
	 * flag. A zero flag makes the method throw or return at its first check, and runtime failures
	 * are rethrown wrapped with a tag.
	 */
	static void updateEntities(WorldViewManager worldViewManager, EntityType type, byte flag) {
		try {
			int checked = 0;
			for (int index = 0; index < worldViewManager.entityIndices.size((short) 29821); ++index) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				SceneEntity entity = (SceneEntity) worldViewManager.entities.lookup(worldViewManager.entityIndices.get(index, (byte) -39));
				if (null != entity) {
					// Entities belonging to the client's current world view are skipped and never
					// updated here.
					if (entity.worldView.id * -139155621 == client.currentWorldViewId * 1992130453) {
						if (flag == 0) {
							throw new IllegalStateException();
						}
					} else if (entity.getType((short) -32377) == type && checked < 1605014271 * client.maxEntityChecks) {
						++checked;
						boolean overlapping = false;
						if (EntityType.PRIMARY == type) {
							// Bounds built from the entity's position and shape size; every exit
							// from the search below releases them exactly once.
							EntityBounds group = BoundsFactory.create(entity.position, entity.shape.getSize(1612936678), -985509085);
							int slot = 0;
							// Players first, then NPCs with entries, then other entities whose bounds intersect
							search:
							while (true) {
								// Players are tested first. Once every slot up to the player count
								// is used up, the search moves on to NPCs and then to other
								// entities.
								if (slot >= -2126448481 * client.playerList.count) {
									int otherIndex = 0;
									while (otherIndex < worldViewManager.npcIndices.size((short) 26790)) {
										if (flag == 0) {
											throw new IllegalStateException();
										}
										NpcActor npc = (NpcActor) worldViewManager.npcs.get(worldViewManager.npcIndices.get(otherIndex, (byte) -125));
										if (null != npc) {
											if (flag == 0) {
												return;
											}
											if (group.contains(npc.x * 1601824715, -1516248195 * npc.y, (byte) -106)) {
												if (flag == 0) {
													return;
												}
												// An NPC inside the bounds counts as overlapping
												// only if its definition has at least one non-null
												// entry.
												for (int i = 0; i < npc.definition.entries.length; ++i) {
													if (flag == 0) {
														throw new IllegalStateException();
													}
													if (npc.definition.entries[i] != null) {
														if (flag == 0) {
															throw new IllegalStateException();
														}
														group.release(-1121377499);
														overlapping = true;
														break search;
													}
												}
											}
										}
										++otherIndex;
									}
									for (otherIndex = 0; otherIndex < worldViewManager.entityIndices.size((short) 13437); ++otherIndex) {
										if (flag == 0) {
											throw new IllegalStateException();
										}
										SceneEntity other = (SceneEntity) worldViewManager.entities.lookup(worldViewManager.entityIndices.get(otherIndex, (byte) -112));
										if (null != other) {
											if (flag == 0) {
												throw new IllegalStateException();
											}
											if (other != entity) {
												if (flag == 0) {
													return;
												}
												// Only other entities whose scene is on the client's
												// current level are tested, and each temporary
												// bounds object is released whether or not it
												// intersects.
												if (other.worldView.scene.level == client.currentLevel * -195102339) {
													if (flag == 0) {
														throw new IllegalStateException();
													}
													EntityBounds group2 = BoundsFactory.create(other.position, other.shape.getSize(1612936678), -985509085);
													if (group.intersects(group2, -1346696694)) {
														group.release(-1121377499);
														group2.release(-1121377499);
														overlapping = true;
														break search;
													}
													group2.release(-1121377499);
												}
											}
										}
									}
									group.release(-1121377499);
									overlapping = false;
									break search;
								}
								PlayerEntity player = (PlayerEntity) worldViewManager.players.get(client.playerList.indices[slot]);
								if (player != null) {
									if (flag == 0) {
										throw new IllegalStateException();
									}
									if (group.contains(player.x * 1601824715, -1516248195 * player.y, (byte) -23)) {
										if (flag == 0) {
											throw new IllegalStateException();
										}
										group.release(-1121377499);
										overlapping = true;
										break;
									}
								}
								++slot;
							}
						}
						// Non-PRIMARY types never run the search, so they are always updated with
						// overlapping false.
						EntityUpdater.updateEntity(worldViewManager, entity, overlapping, (byte) -1);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "jy.ju(" + ')');
		}
	}

	public RsWallObject wallObjectRef() {
		return this.wallObject;
	}

	public DecorativeObject getDecorativeObject() {
		return decorativeObjectRef();
	}

	public RsSceneTilePaint scenePaintRef() {
		return this.scenePaint;
	}

	public LocalPoint getLocalLocation() {
		// Each tile spans 128 local units and adding 64 puts the point at its centre, so scene x
		// 10 gives local x 10*128+64 = 1344.
		return new LocalPoint(this.x * -1588890761 * 128 + 64, this.y * -599910757 * 128 + 64, -1);
	}

	public SceneTile bridgeTile() {
		return this.bridge;
	}

	/**
	 * Allocates five game-object slots and five render flags, and stores plane, x and y in their
	 * scaled form.
	 */
	SceneTile(int plane, int x, int y) {
		this.gameObjectSlots = new RsGameObject[5];
		this.renderFlags = new int[5];
		this.flags = 0;
		this.renderLevel = (this.plane = plane * 61870795) * 1997260811;
		this.x = -952150457 * x;
		this.y = 779673491 * y;
	}

	public int getPlane() {
		return this.plane * 372589283;
	}

	public RsSceneTileModel sceneTileModelRef() {
		return this.sceneTileModel;
	}

	public void setGroundObject(GroundObject object) {
		this.groundObject = (RsGroundObject) object;
	}

	public SceneObjectLayer itemLayerRef() {
		return this.itemLayer;
	}

	public GameObject[] getGameObjects() {
		return gameObjects();
	}

	public WallObject getWallObject() {
		return wallObjectRef();
	}

	public ItemLayer getItemLayer() {
		return itemLayerRef();
	}

	public WorldPoint getWorldLocation() {
		return WorldPoint.fromScene(ClientContext.client, this.x * -1588890761, this.y * -599910757, getPlane());
	}

	public SceneTileModel getSceneTileModel() {
		return sceneTileModelRef();
	}

	public GroundObject getGroundObject() {
		return groundObjectRef();
	}

	public RsDecorativeObject decorativeObjectRef() {
		return this.decorativeObject;
	}

	public SceneTilePaint getSceneTilePaint() {
		return scenePaintRef();
	}

	public int getRenderLevel() {
		return this.renderLevel * 1633009545;
	}

	/**
	 * Returns the non-null top, middle and bottom layers in that order, or an empty list when
	 * there is no item layer; both results are unmodifiable.
	 */
	public List getGroundItems() {
		return this.itemLayer == null ? List.of() : Stream.of(this.itemLayer.getTopLayer(), this.itemLayer.getMiddleLayer(), this.itemLayer.getBottomLayer()).filter(Objects::nonNull).toList();
	}

	public static final PixelImage decodeImage(byte[] data, int guard) {
		try {
			try {
				BufferedImage src;
				// Decoding is serialised on the ImageIO class, so concurrent calls of this method
				// do not decode at the same time.
				synchronized (ImageIO.class) {
					src = ImageIO.read(new ByteArrayInputStream(data));
				}
				if (null != src) {
					// guard must be below this threshold; anything at or above it throws.
					if (guard >= 1748274981) {
						throw new IllegalStateException();
					}
					int width = src.getWidth();
					int height = src.getHeight();
					// PixelGrabber, with a scan width equal to the image width, fills this array
					// row by row with one default-RGB int per pixel; a 4x3 image gives 12 entries.
					int[] pixels = new int[height * width];
					PixelGrabber pixelGrabber = new PixelGrabber(src, 0, 0, width, height, pixels, 0, width);
					pixelGrabber.grabPixels();
					return new PixelImage(pixels, width, height);
				}
			} catch (IOException ignored) {
			} catch (InterruptedException ignored) {
			}

			// Reached when ImageIO finds no readable image, or when reading fails or is
			// interrupted; callers then get an empty 0x0 image instead of an exception.
			return new PixelImage(0, 0);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "jy.ap(" + ')');
		}
	}
}
