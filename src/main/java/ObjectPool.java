/**
 * A pool type declaring no fields or methods of its own.
 */
public class ObjectPool
{
}
