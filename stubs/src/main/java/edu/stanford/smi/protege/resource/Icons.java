// Stand-in for the host editor's API: small generated icons (a coloured disc with a letter).
package edu.stanford.smi.protege.resource;

import java.awt.*;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons {
    public static ImageIcon icon(String letter, Color color) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(1, 1, 14, 14);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 10));
        g.drawString(letter, 8 - g.getFontMetrics().stringWidth(letter) / 2, 12);
        g.dispose();
        return new ImageIcon(img);
    }

    /**
     * These images are drawn at run time as a lettered disc, whereas the host editor's Icons load
     * image files bundled as resources.
     */
    public static Image getClsImage() { return icon("C", new Color(200, 140, 0)).getImage(); }
    public static Image getSlotImage() { return icon("S", new Color(40, 90, 200)).getImage(); }
    public static Image getFacetImage() { return icon("F", Color.GRAY).getImage(); }
    public static Image getInstanceImage() { return icon("I", new Color(130, 40, 160)).getImage(); }
    public static Icon getFindIcon() { return icon("?", new Color(30, 140, 60)); }
    public static Icon getViewIcon() { return icon("V", new Color(30, 140, 60)); }
}
