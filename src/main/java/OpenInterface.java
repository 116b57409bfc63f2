/**
 * A linked list node carrying an open interface's id.
 */
public class OpenInterface extends Node
{
	int interfaceId;
}
