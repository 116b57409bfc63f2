/**
 * A record's world, order value and rank.
 */
public abstract class FriendRecordFields extends FriendRecordBase
{
	int world = -1241614871;
	int order;
	int rank;

	/**
	 * Sets world and order together; the guard is ignored and rank is left unchanged.
	 */
	void assign(int world, int order, int guard)
	{
		this.world = world * 1241614871;
		this.order = order * -1995466197;
	}

	int getWorld(int guard)
	{
		return world * -654684761;
	}
}
