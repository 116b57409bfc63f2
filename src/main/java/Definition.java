/**
 * A definition from archive group 8. Format: StructDefinition's (opcode 249 a param table,
 * opcode 0 ends). It keeps its own cache and archive, so its ids never meet the structs'.
 */
public class Definition extends StructDefinition
{
	static ResourceCache cache = new ResourceCache(64);
	/**
	 * Read when this class initializes, so client.cache must be set by then.
	 */
	static Archive archive = client.cache;

	void decode(Buffer b, int guard)
	{
		// Uses the struct decoder, which fills this object's params.
		StructDefinition.decode(this, b, guard);
	}
}
