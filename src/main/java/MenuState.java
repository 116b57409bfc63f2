/**
 * A menu state type declaring no fields or methods of its own.
 */
public class MenuState
{
}
