/*
 * Decodes structs into params keyed by 24-bit keys. decode reads opcodes until 0 and fills params;
 * postDecode makes sure a table exists even when none was read. Definition uses the same decoder.
 */
import java.util.HashMap;

import net.runelite.api.StructComposition;

/**
 * A struct from archive group 34: a table of params by key. Format, a u8 opcode then its data,
 * until opcode 0:
 * 249: u8 count, then per param: u8 type (1 string, 0 int), a 3-byte key, and the value, a string
 * (one byte per char, ended by a 0 byte) or a 32-bit int. All big-endian.
 */
public class StructDefinition implements StructComposition
{
	static ResourceCache cache = new ResourceCache(64);
	static Archive archive = client.cache;
	int id = -1;
	HashMap<Integer, Object> params;

	int getId()
	{
		return id;
	}

	static void decode(StructDefinition d, Buffer b, int guard)
	{
		while (true)
		{
			int opcode = Buffer.readUnsignedByte(b, (byte) 0);
			if (opcode == 0)
			{
				return;
			}
			if (opcode != 249)
			{
				throw new IllegalStateException("opcode " + opcode);
			}

			// Several 249 blocks merge into one table; a key seen again overwrites its value.
			int count = Buffer.readUnsignedByte(b, (byte) 0);
			if (d.params == null)
			{
				d.params = new HashMap<>();
			}
			for (int i = 0; i < count; i++)
			{
				// Any type byte other than 1 means an int.
				boolean isString = Buffer.readUnsignedByte(b, (byte) 0) == 1;
				// e.g. bytes 01 00 02 give key 65538.
				int key = Buffer.readUnsignedByte(b, (byte) 0) << 16 | b.readUnsignedShort(0);
				Object value = isString ? b.readString((byte) 0) : Buffer.readInt(b, 0);
				d.params.put(key, value);
			}
		}
	}

	// A struct with no params gets an empty table.
	void postDecode(int guard)
	{
		if (params == null)
		{
			params = new HashMap<>();
		}
	}
}
