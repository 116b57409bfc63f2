/**
 * Sequence definitions from archive group 12, file = id, cached by id. Format, a u8 opcode then
 * its data, until opcode 0:
 * 1: a u16 frame count n, then n frames, each a u16 frame length and a u16 frame id.
 * 2: the replay mode, u8. 3: the priority, u8. 4: the frame count of a sequence stepped by frame
 * count, u16. All big-endian.
 */
public class Sequences
{
	static ResourceCache cache = new ResourceCache(64);
	static Archive archive = client.cache;

	// A missing file still yields a cached definition with nothing set.
	static SequenceDefinition load(int id, int guard)
	{
		try
		{
			// The int id widens to a long key, matching the put below.
			SequenceDefinition sequence = (SequenceDefinition) cache.get(id);
			if (sequence != null)
			{
				return sequence;
			}
			sequence = new SequenceDefinition();
			// When getFile returns null, the empty definition is cached anyway, so later loads for
			// this id skip the archive.
			byte[] data = archive.getFile(12, id);
			if (data != null)
			{
				Buffer buffer = new Buffer(data);
				// Each branch must consume exactly its own bytes, or the next opcode is read from
				// the middle of a field.
				for (int opcode = Buffer.readUnsignedByte(buffer, (byte) 0); opcode != 0; opcode = Buffer.readUnsignedByte(buffer, (byte) 0))
				{
					if (opcode == 1)
					{
						// e.g. 01 00 02 00 05 00 0A 00 03 00 0B 00 gives lengths [5, 3] and ids
						// [10, 11]; a repeated opcode 1 replaces both arrays.
						int count = buffer.readUnsignedShort(0);
						sequence.frameLengths = new int[count];
						sequence.frameIds = new int[count];
						for (int i = 0; i < count; i++)
						{
							sequence.frameLengths[i] = buffer.readUnsignedShort(0);
							sequence.frameIds[i] = buffer.readUnsignedShort(0);
						}
					}
					else if (opcode == 2)
					{
						sequence.replayMode = Buffer.readUnsignedByte(buffer, (byte) 0) * -585243099;
					}
					else if (opcode == 3)
					{
						sequence.priority = Buffer.readUnsignedByte(buffer, (byte) 0) * 1969709815;
					}
					else if (opcode == 4)
					{
						sequence.frameCount = buffer.readUnsignedShort(0);
					}
					else
					{
						// The throw skips the put, so a failed id is not cached and is decoded
						// again next time.
						throw new IllegalStateException("opcode " + opcode);
					}
				}
			}
			cache.put(sequence, id);
			return sequence;
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "Sequences.load");
		}
	}
}
