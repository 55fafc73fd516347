package app.ui.print;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * UI helpers: resources (images, icons, cursors), centring windows when they open,
 * file-chooser filters, yes/no and error dialogs.
 */
public class Dialogs {

	private Dialogs() {
	}

	/** The resource file of the given directory (from the class path root), or null. */
	public static URL getURL(String dir, String file) {
		return Dialogs.class.getResource("/" + dir + "/" + file);
	}

	private static Image getImage(String dir, String file) {
		URL url = getURL(dir, file);
		if (url == null)
			return null;
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}

	/** The icon of the given resource file, or null when there is no readable image. */
	public static ImageIcon getIcon(String dir, String file) {
		Image image = getImage(dir, file);
		return image == null ? null : new ImageIcon(image);
	}

	/**
	 * A cursor made of the image of a resource file, its hot spot in the middle; the
	 * default cursor when there is no readable image or no custom cursor can be made.
	 */
	public static Cursor createCustomCursor(String dir, String file, String name) {
		Image image = getImage(dir, file);
		if (image == null)
			return Cursor.getDefaultCursor();
		try {
			Point hotSpot = new Point(image.getWidth(null) / 2, image.getHeight(null) / 2);
			return Toolkit.getDefaultToolkit().createCustomCursor(image, hotSpot, name);
		} catch (RuntimeException e) {
			return Cursor.getDefaultCursor();
		}
	}

	/** A listener that centres a window over its owner (or the screen) when it opens. */
	public static WindowListener getWindowOpener() {
		return new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				Window w = e.getWindow();
				Window owner = w.getOwner();
				Rectangle area = (owner != null && owner.isShowing()) ? owner.getBounds()
						: new Rectangle(new Point(0, 0), Toolkit.getDefaultToolkit().getScreenSize());
				Dimension size = w.getSize();
				w.setLocation(area.x + Math.max(0, (area.width - size.width) / 2),
						area.y + Math.max(0, (area.height - size.height) / 2));
			}
		};
	}

	/** Lets the chooser show only directories and files with one of the extensions. */
	public static void setAcceptableFileExtensions(JFileChooser chooser, final String[] extensions) {
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				String name = f.getName().toLowerCase();
				for (int i = 0; i < extensions.length; i++)
					if (name.endsWith(extensions[i].toLowerCase()))
						return true;
				return false;
			}

			public String getDescription() {
				return String.join(", ", extensions);
			}
		});
	}

	/** Asks a yes/no question; true for yes. */
	public static boolean confirm(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, UIManager.getString("OptionPane.titleText"),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** Shows an error. */
	public static void error(Component parent, Throwable t) {
		JOptionPane.showMessageDialog(parent, String.valueOf(t), UIManager.getString("OptionPane.messageDialogTitle"),
				JOptionPane.ERROR_MESSAGE);
	}
}
