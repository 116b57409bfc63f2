/**
 * An actor with a position, the current animation's timing counters and path lengths.
 */
public class AnimatedActor extends ActorBase
{
	int x;
	int y;
	int animation = -1356408701; // -1, none, in its stored form
	int animationDelay;
	int animationFrame;
	int animationFrameCycle;
	int animationLoops;
	int animationPathLength;
	int pathLength;
}
