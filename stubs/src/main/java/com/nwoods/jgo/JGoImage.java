// Stand-in for the diagram library: an image loaded from a URL, drawn to its bounds.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;
import javax.imageio.ImageIO;

public class JGoImage extends JGoObject {
	URL url;
	transient Image image;

	public JGoImage() {}

	/** Loads the image (nothing for a null or unreadable URL); an empty object takes the image's size. */
	public Image loadImage(URL u, boolean b) {
		url = u;
		image = null;
		try { image = u == null ? null : ImageIO.read(u); } catch (java.io.IOException e) { image = null; }
		if (image != null && bounds.width == 0 && bounds.height == 0) setSize(image.getWidth(null), image.getHeight(null));
		update();
		return image;
	}

	public void paint(Graphics2D g, JGoView view) {
		if (image == null && url != null) loadImage(url, true);
		if (image != null) g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
	}
}
