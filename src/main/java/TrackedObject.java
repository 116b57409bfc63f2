// An entity a world view tracks by index (its indexedObjects entries).
public interface TrackedObject
{
}
