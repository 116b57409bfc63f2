/**
 * A flag on a component; the top 16 bits of its key hold the owning interface id.
 */
public class FlagNode extends Node
{
}
