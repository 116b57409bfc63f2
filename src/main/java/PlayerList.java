// The players in view: count slots of indices, each a key into a view's players.
public class PlayerList
{
	/**
	 * Only the first count entries of indices are in use.
	 */
	int count;
	int[] indices;
}
