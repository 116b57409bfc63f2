// An image as ARGB pixels, row by row.
public class PixelImage
{
	int[] pixels;
	int width;
	int height;

	PixelImage(int[] pixels, int width, int height)
	{
		// The array is kept as given, so later writes to it show in the image.
		this.pixels = pixels;
		this.width = width;
		this.height = height;
	}

	PixelImage(int width, int height)
	{
		// Allocates width * height pixels, each 0.
		this(new int[width * height], width, height);
	}
}
