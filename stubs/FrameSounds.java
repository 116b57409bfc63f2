// Stand-in for the sound device: keeps every frame sound it was asked to play.
import java.util.ArrayList;
import java.util.List;

public class FrameSounds
{
	record Played(SequenceDefinition sequence, int frame, int x, int y)
	{
	}

	static final List<Played> played = new ArrayList<>();

	static void play(WorldViewManager view, SequenceDefinition seq, int frame, int x, int y, boolean flag, int guard)
	{
		played.add(new Played(seq, frame, x, y));
	}
}
