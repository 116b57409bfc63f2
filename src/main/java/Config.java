/**
 * Settings read from system properties. worldListUrl (-DworldListUrl=...) has no default; cacheDir
 * (-DcacheDir=...) is the folder "cache" in the working directory unless set.
 */
public class Config
{
	/**
	 * Null when the property is not set.
	 */
	static String worldListUrl = System.getProperty("worldListUrl");
	/**
	 * Both are read once, when the class initializes; later property changes are not seen.
	 */
	static String cacheDir = System.getProperty("cacheDir", "cache");
}
