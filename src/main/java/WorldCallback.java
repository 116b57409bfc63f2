/**
 * The type of WorldEntry.worldCallback.
 */
public interface WorldCallback
{
}
