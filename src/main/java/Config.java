/**
 * Settings read from system properties. worldListUrl (-DworldListUrl=...) has no default.
 */
public class Config
{
	static String worldListUrl = System.getProperty("worldListUrl");
}
