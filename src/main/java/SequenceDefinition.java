/*
 * Holds a decoded sequence, filled by Sequences.load; usesFrameCount tells the frame-count form,
 * set by opcode 4, apart from the listed frames.
 */
import net.runelite.api.Animation;

/**
 * An animation sequence: frames with their lengths in client cycles, or a plain frame count.
 */
public class SequenceDefinition implements Animation
{
	int[] frameLengths;
	int[] frameIds;
	int frameCount;
	int replayMode;
	int priority;

	boolean usesFrameCount(byte guard)
	{
		return frameCount > 0;
	}

	int frameCount(int guard)
	{
		return frameCount;
	}
}
