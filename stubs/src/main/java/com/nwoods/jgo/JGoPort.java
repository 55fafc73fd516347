// Stand-in for the diagram library: the place on a node where links end; lists its links in both directions.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

public class JGoPort extends JGoObject {
	ArrayList<JGoLink> links = new ArrayList<>();
	int style = 1;
	JGoPen pen;
	JGoBrush brush;
	boolean validSelfNode, validDuplicateLinks;

	public JGoPort() {
		selectable = false;
		resizable = false;
		bounds.setSize(6, 6);
	}

	public JGoListPosition getFirstLinkPos() { return JGoListPosition.at(links.toArray(), null, 0); }
	public JGoLink getLinkAtPos(JGoListPosition pos) { return pos == null ? null : (JGoLink) pos.get(); }
	public JGoListPosition getNextLinkPos(JGoListPosition pos) { return pos.next(false); }

	public void setStyle(int s) { style = s; update(); }
	public void setPen(JGoPen p) { pen = p; update(); }
	public void setBrush(JGoBrush b) { brush = b; update(); }
	/** The port is drawn by itself; this stand-in has no separate port object. */
	public void setPortObject(JGoObject o) {}
	public void setValidSelfNode(boolean b) { validSelfNode = b; }
	public void setValidDuplicateLinks(boolean b) { validDuplicateLinks = b; }

	protected void geometryChange(Rectangle prev) {
		for (JGoLink l : new ArrayList<>(links)) l.portChange();
	}

	public boolean isPointInObj(Point p) { return bounds.width > 0 && bounds.height > 0 && bounds.contains(p); }

	/** Where a link toward p leaves the port: the centre of a small port, else the border. */
	Point end(Point p) {
		double cx = bounds.getCenterX(), cy = bounds.getCenterY(), dx = p.x - cx, dy = p.y - cy;
		if ((bounds.width <= 10 && bounds.height <= 10) || (dx == 0 && dy == 0)) return new Point((int) cx, (int) cy);
		double t = Math.min(dx == 0 ? 1 : bounds.width / 2.0 / Math.abs(dx), dy == 0 ? 1 : bounds.height / 2.0 / Math.abs(dy));
		t = Math.min(t, 1);
		return new Point((int) Math.round(cx + dx * t), (int) Math.round(cy + dy * t));
	}

	Point center() { return new Point((int) bounds.getCenterX(), (int) bounds.getCenterY()); }

	public void paint(Graphics2D g, JGoView view) {
		if (style == 0 || bounds.width <= 0 || bounds.height <= 0) return;
		if (brush != null) { g.setColor(brush.color); g.fill(bounds); }
		if (pen != null) { g.setColor(pen.getColor()); g.setStroke(pen.stroke()); g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1); }
	}

	public JGoObject copyObject(JGoCopyEnvironment env) {
		JGoPort p = (JGoPort) super.copyObject(env);
		p.links = new ArrayList<>();
		return p;
	}
}
