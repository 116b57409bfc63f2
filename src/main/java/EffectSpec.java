/**
 * What an effect draws: its type, origin, size, rotation, label and tag.
 */
public class EffectSpec
{
	int type;
	int originX;
	int originY;
	int width;
	int height;
	int rotation;
	String label;
	/**
	 * Untyped; holds whatever object the caller attaches.
	 */
	Object tag;
}
