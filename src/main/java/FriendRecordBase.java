/**
 * Base of every record a NodeStore keeps: its name and previous name, set by the store. Subclasses
 * give the order NodeStore.sort uses.
 */
public abstract class FriendRecordBase implements Comparable
{
	Username name;
	Username previousName;

	/**
	 * The current name, which a NodeStore also uses as the record's byName key.
	 */
	Username username()
	{
		return name;
	}
}
