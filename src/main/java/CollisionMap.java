/**
 * A type for collision data, passed to RouteTarget's tests; it declares no methods.
 */
public interface CollisionMap
{
}
