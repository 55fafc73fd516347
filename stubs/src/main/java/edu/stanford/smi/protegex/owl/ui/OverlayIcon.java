// Stand-in for the host editor's OWL layer: an icon painted over another.
package edu.stanford.smi.protegex.owl.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class OverlayIcon implements Icon {
    private final Icon base, overlay;

    public OverlayIcon(Icon base, Icon overlay) {
        this.base = base;
        this.overlay = overlay;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        base.paintIcon(c, g, x, y);
        overlay.paintIcon(c, g, x + getIconWidth() - overlay.getIconWidth(), y + getIconHeight() - overlay.getIconHeight());
    }

    public int getIconWidth() { return Math.max(base.getIconWidth(), overlay.getIconWidth()); }
    public int getIconHeight() { return Math.max(base.getIconHeight(), overlay.getIconHeight()); }

    public Icon getGrayedIcon() {
        BufferedImage img = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        paintIcon(null, g, 0, 0);
        g.dispose();
        return new ImageIcon(GrayFilter.createDisabledImage(img));
    }
}
