package app.ui.support;

import java.awt.Image;

/**
 * Processes an image loaded by ImageUtil.loadFromResource; this one passes it on unchanged.
 */
public class ImageProcessor
{
	public ImageProcessor()
	{
	}

	public Image process(Image image)
	{
		return image;
	}
}
