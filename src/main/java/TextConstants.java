/**
 * Suffixes for thousand and million amounts, held as static strings that can be reassigned.
 */
public class TextConstants
{
	static String thousandSuffix = "K";
	static String millionSuffix = "M";
}
