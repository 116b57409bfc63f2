/**
 * A big-endian reader over a byte array.
 */
public class Buffer
{
	final byte[] data;
	int offset;

	Buffer(byte[] data)
	{
		this.data = data;
	}

	// Every read goes through here: it moves the offset on by one byte.
	static int readUnsignedByte(Buffer b, byte guard)
	{
		// The & 255 lifts the signed byte into 0 to 255; e.g. byte -1 reads as 255.
		return b.data[(b.offset += 1396955417) * -1275301079 - 1] & 255;
	}

	byte readByte(int guard)
	{
		return (byte) readUnsignedByte(this, (byte) 0);
	}

	int readShort(int guard)
	{
		// The short cast sign-extends; e.g. bytes FF FE give -2.
		return (short) readUnsignedShort(guard);
	}

	int readUnsignedShort(int guard)
	{
		// Java evaluates the left read first, so the high byte comes first.
		return readUnsignedByte(this, (byte) 0) << 8 | readUnsignedByte(this, (byte) 0);
	}

	static int readInt(Buffer b, int guard)
	{
		return b.readInt(guard);
	}

	int readInt(int guard)
	{
		return readUnsignedShort(guard) << 16 | readUnsignedShort(guard);
	}

	String readString(byte guard)
	{
		StringBuilder text = new StringBuilder();
		// The 0 terminator is consumed but not appended; each byte becomes the char with the same
		// code, 0 to 255.
		for (int c = readUnsignedByte(this, guard); c != 0; c = readUnsignedByte(this, guard))
		{
			text.append((char) c);
		}

		return text.toString();
	}

	// -1 means no list.
	int readCount(byte guard)
	{
		return readShort(guard);
	}

	long readEncodedName(int guard)
	{
		// The mask keeps the low int's sign from filling the high half.
		return (long) readInt(guard) << 32 | readInt(guard) & 0xFFFFFFFFL;
	}
}
