/**
 * A UI component with its draw cycle and the index of its root.
 */
public class UiComponent
{
	int drawCycle;
	int rootIndex;
}
