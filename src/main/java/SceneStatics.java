/**
 * Static scene state shared client-wide: the camera height and the widget table.
 */
public class SceneStatics
{
	static int cameraHeight;
	static WidgetNodeTable widgetNodes = new WidgetNodeTable();
}
