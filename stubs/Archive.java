// Stand-in for the game's cache store: a folder in which group g, file f is the file <folder>/<g>/<f>.
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class Archive
{
	final File folder;

	public Archive(File folder)
	{
		this.folder = folder;
	}

	// The file's bytes, or null when it is absent.
	public byte[] getFile(int group, int file)
	{
		File path = new File(new File(folder, Integer.toString(group)), Integer.toString(file));
		if (!path.isFile())
		{
			return null;
		}
		try
		{
			return Files.readAllBytes(path.toPath());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
