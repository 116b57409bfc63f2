/**
 * Spot animation definitions from archive group 13, file = id, cached by id. Format, a u8 opcode
 * then its data, until opcode 0:
 * 1: the model id, u16. 2: the sequence id, u16. All big-endian.
 */
public class SpotAnimations
{
	static ResourceCache cache = new ResourceCache(64);
	static Archive archive = client.cache;

	// A missing file still yields a cached definition, with no model and no sequence.
	static SpotAnimationDefinition getDefinition(int id, byte guard)
	{
		try
		{
			// The int id widens to a long key, matching the put below.
			SpotAnimationDefinition definition = (SpotAnimationDefinition) cache.get(id);
			if (definition != null)
			{
				return definition;
			}
			definition = new SpotAnimationDefinition();
			// When getFile returns null, the fresh definition is cached as it is, so later calls
			// skip the archive.
			byte[] data = archive.getFile(13, id);
			if (data != null)
			{
				Buffer buffer = new Buffer(data);
				for (int opcode = Buffer.readUnsignedByte(buffer, (byte) 0); opcode != 0; opcode = Buffer.readUnsignedByte(buffer, (byte) 0))
				{
					if (opcode == 1)
					{
						// e.g. 01 01 2C 00 sets model 300; a repeated opcode overwrites the
						// earlier value.
						definition.modelId = buffer.readUnsignedShort(0);
					}
					else if (opcode == 2)
					{
						definition.sequenceId = buffer.readUnsignedShort(0) * 5980593;
					}
					else
					{
						// The throw skips the put, so the id is decoded again on its next request.
						throw new IllegalStateException("opcode " + opcode);
					}
				}
			}
			cache.put(definition, id);
			return definition;
		}
		catch (RuntimeException e)
		{
			throw ErrorReporter.wrap(e, "SpotAnimations.getDefinition");
		}
	}
}
