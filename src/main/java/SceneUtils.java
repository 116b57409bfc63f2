/**
 * Serves as a route target that accepts exactly one tile, destX and destY, in all three match
 * tests, ignoring size and collision. It also holds static scene and interface helpers:
 * decorative-object lookup, opacity setting, effect rendering and interface closing.
 */
public class SceneUtils extends RouteTarget {

	static String lastName;

	SceneUtils() {
	}

	@Override
	protected boolean matchesTile(int size, int tileX, int tileY, CollisionMap collision, int check) {
		try {
			if (destX * -1407500511 == tileX) {
				if (check == 503838462) {
					throw new IllegalStateException();
				}
				if (tileY == -475324681 * destY) {
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "bs.ap(" + ')');
		}
	}

	/**
	 * An empty tile yields null; indices outside the tiles array throw rather than return null.
	 */
	public static RsDecorativeObject getDecorativeObject(SceneGrid scene, int plane, int x, int y) {
		SceneTile tile = scene.tiles[plane][x][y];
		if (tile == null) {
			return null;
		}

		return tile.decorativeObject;
	}

	@Override
	protected boolean matchesArea(int size, int tileX, int tileY, CollisionMap collision) {
		return destX * -1407500511 == tileX && tileY == -475324681 * destY;
	}

	@Override
	protected boolean matchesExact(int size, int tileX, int tileY, CollisionMap collision) {
		return destX * -1407500511 == tileX && tileY == -475324681 * destY;
	}

	public static void setOpacity(OpacityControl control, double opacity) {
		if (control == null) {
			control.checkReady();
		}

		// The opacity is assigned before apply runs, so apply sees the new value.
		control.opacity = opacity;
		control.apply(248564921);
	}

	static final void spawnEffect(EffectSpec effect, int offsetX, int offsetY, int check) {
		try {
			// A null effect draws nothing; otherwise every stored field and the given offsets go
			// to EffectRenderer.render.
			if (null != effect) {
				if (check <= -1221806370) {
					throw new IllegalStateException();
				}

				EffectRenderer.render(effect.type * -72210831, effect.originX * 1118476265, effect.originY * -550876181, effect.width * 1920339353,
						effect.height * 1589067211, effect.rotation * 1147961811, effect.label, effect.tag, offsetX, offsetY, (byte) -86);
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "bs.ld(" + ')');
		}
	}

	static final void closeInterface(OpenInterface node, boolean removeWidgets, byte check) {
		// Notifies the client, then reads the interface id and key before unlink. It optionally
		// drops the widget group and unlinks every flag owned by that interface. Finally it flags
		// the component found by that key for redraw and reloads the root interface if one is set.
		client.onInterfaceClose(node, removeWidgets);
		try {
			int interfaceId = -450283911 * node.interfaceId;
			int parentKey = (int) node.key;
			node.unlink();
			if (removeWidgets) {
				SceneStatics.widgetNodes.removeGroup(interfaceId, -1462724772);
			}

			for (FlagNode flag = (FlagNode) client.widgetFlags.first(); flag != null; flag = (FlagNode) client.widgetFlags.next()) {
				if (check != 0) {
					throw new IllegalStateException();
				}

				// the upper 16 bits of the key hold the owning interface id
				if (interfaceId == (flag.key >> 48 & 65535L)) {
					if (check != 0) {
						throw new IllegalStateException();
					}

					flag.unlink();
				}
			}

			UiComponent component = SceneStatics.widgetNodes.findComponent(parentKey, (byte) -59);
			if (null != component) {
				if (check != 0) {
					throw new IllegalStateException();
				}

				NodeTable.flagUpdate(component, -1436512334);
			}

			// A root interface of -1 means none is set, so nothing is reloaded.
			if (-1 != 905001027 * client.rootInterface) {
				InterfaceLoader.reload(client.rootInterface * 905001027, 1, -1547492899);
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "bs.nr(" + ')');
		}
	}

	static ResourceCache sceneCache;

	static final int MAX_DISTANCE = 4;

	public static final int DEFAULT_RANGE = 23;

}
