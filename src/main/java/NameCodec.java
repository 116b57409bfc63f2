/**
 * A name packed in base 37, first character most significant. Digit 0 is the underscore, 1 to 26
 * the letters a to z, 27 to 36 the digits 0 to 9.
 */
public class NameCodec
{
	static final String DIGITS = "_abcdefghijklmnopqrstuvwxyz0123456789";

	static String decode(long encoded)
	{
		StringBuilder name = new StringBuilder();
		// The lowest digit comes first, so the text is reversed at the end; e.g. 708 gives "es",
		// then "se". A negative value gives a negative remainder, and charAt throws.
		for (; encoded != 0; encoded /= 37)
		{
			name.append(DIGITS.charAt((int) (encoded % 37)));
		}

		return name.reverse().toString();
	}
}
