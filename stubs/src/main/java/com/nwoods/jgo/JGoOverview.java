// Stand-in for the diagram library: shows the whole document of an observed view scaled to fit, with the
// observed view's visible area; pressing or dragging in it scrolls the observed view there.
package com.nwoods.jgo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * This overview extends a plain JComponent, while the library's overview is itself a view, so view
 * methods such as getSelection or setScale are not available on it.
 */
public class JGoOverview extends JComponent {
	private JGoView observed;

	public JGoOverview() {
		setOpaque(true);
		MouseAdapter m = new MouseAdapter() {
			public void mousePressed(MouseEvent e) { center(e.getPoint()); }
			public void mouseDragged(MouseEvent e) { center(e.getPoint()); }
		};
		addMouseListener(m);
		addMouseMotionListener(m);
	}

	public void setObserved(JGoView v) {
		if (observed != null) observed.overviews.remove(this);
		observed = v;
		if (v != null) v.overviews.add(this);
		repaint();
	}

	private double scale(Rectangle ext) {
		return Math.min((double) getWidth() / Math.max(1, ext.width), (double) getHeight() / Math.max(1, ext.height));
	}

	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (observed != null) {
			Rectangle ext = observed.extent(), in = observed.inner();
			double s = scale(ext), vs = observed.getScale();
			g.scale(s, s);
			g.translate(-ext.x, -ext.y);
			observed.paintDocument(g);
			g.setColor(Color.blue);
			g.setStroke(new BasicStroke((float) (2 / s)));
			g.draw(new Rectangle(observed.px, observed.py, (int) (in.width / vs), (int) (in.height / vs)));
		}
		g.dispose();
	}

	private void center(Point p) {
		if (observed == null) return;
		Rectangle ext = observed.extent(), in = observed.inner();
		double s = scale(ext), vs = observed.getScale();
		observed.setViewPosition((int) (p.x / s) + ext.x - (int) (in.width / vs / 2), (int) (p.y / s) + ext.y - (int) (in.height / vs / 2));
	}
}
