/**
 * An animated actor for players, adding no members of its own.
 */
public class PlayerEntity extends AnimatedActor
{
}
