package app.ui.support;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Image loading helpers.
 */
public class ImageUtil
{
	private ImageUtil()
	{
	}

	/** Waits until the image is fully loaded. */
	public static void waitForImage(Component watcher, Image image)
	{
		if (image == null) return;
		MediaTracker tracker = new MediaTracker(watcher);
		tracker.addImage(image, 0);
		try
		{
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Reads the image resource of that name (relative to the loader class) through the processor; null if there is none. */
	public static Image loadFromResource(String name, ImageProcessor processor, Class loader)
	{
		URL url = loader.getResource(name);
		if (url == null) return null;
		try
		{
			Image image = ImageIO.read(url);
			return image == null ? null : processor.process(image);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
