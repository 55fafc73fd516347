// Stand-in for the diagram library: a line (straight or curved, with arrowheads) between two ports.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.QuadCurve2D;

public class JGoLink extends JGoObject {
	JGoPort from, to;
	JGoPen pen = JGoPen.makeStockPen(java.awt.Color.black);
	JGoBrush brush;
	boolean arrowAtFrom, arrowAtTo, cubic;
	double arrowLength = 10, arrowWidth = 8;
	int curviness;

	public JGoLink() { resizable = false; }

	/** Connects at once: both ports list the link. */
	public JGoLink(JGoPort from, JGoPort to) {
		this();
		setFromPort(from);
		setToPort(to);
	}

	public JGoPort getFromPort() { return from; }
	public JGoPort getToPort() { return to; }

	public void setFromPort(JGoPort p) {
		if (from != null) from.links.remove(this);
		from = p;
		hook();
		portChange();
	}

	public void setToPort(JGoPort p) {
		if (to != null) to.links.remove(this);
		to = p;
		hook();
		portChange();
	}

	void hook() {
		if (from != null && !from.links.contains(this)) from.links.add(this);
		if (to != null && !to.links.contains(this)) to.links.add(this);
	}

	void unhook() {
		if (from != null) from.links.remove(this);
		if (to != null) to.links.remove(this);
	}

	public void setPen(JGoPen p) { pen = p; update(); }
	public void setBrush(JGoBrush b) { brush = b; update(); }
	public void setArrowHeads(boolean atFrom, boolean atTo) { arrowAtFrom = atFrom; arrowAtTo = atTo; portChange(); }
	public void setArrowLength(double d) { arrowLength = d; portChange(); }
	public void setArrowWidth(double d) { arrowWidth = d; portChange(); }
	public void setCubic(boolean b) { cubic = b; portChange(); }
	public void setCurviness(int c) { curviness = c; portChange(); }
	// shaft, routing and relinking options: this stand-in draws plain straight or curved lines and offers no relinking
	public void setArrowShaftLength(double d) {}
	public void setOrthogonal(boolean b) {}
	public void setJumpsOver(boolean b) {}
	public void setAvoidsNodes(boolean b) {}
	public void setRelinkable(boolean b) {}

	/** {start, control, end} of the line, or null while an end is missing. */
	Point[] points() {
		if (from == null || to == null) return null;
		Point a = from.end(to.center()), b = to.end(from.center());
		Point c = new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
		double len = a.distance(b);
		if (cubic && curviness != 0 && len > 0) {
			c.x += (int) (-(b.y - a.y) / len * curviness * 2);
			c.y += (int) ((b.x - a.x) / len * curviness * 2);
		}
		return new Point[] { a, c, b };
	}

	/** Follows the ports: recomputes the bounds. */
	void portChange() {
		Point[] p = points();
		if (p == null) return;
		Rectangle r = new Rectangle(p[0]);
		r.add(p[1]);
		r.add(p[2]);
		int g = (int) Math.max(arrowLength, arrowWidth) + 2;
		r.grow(g, g);
		setBoundingRect(r);
	}

	public boolean isPointInObj(Point q) {
		Point[] p = points();
		if (p == null) return false;
		Point m = p[1];
		if (cubic) m = new Point((p[0].x + 2 * p[1].x + p[2].x) / 4, (p[0].y + 2 * p[1].y + p[2].y) / 4);
		return Line2D.ptSegDist(p[0].x, p[0].y, m.x, m.y, q.x, q.y) <= 4 || Line2D.ptSegDist(m.x, m.y, p[2].x, p[2].y, q.x, q.y) <= 4;
	}

	public void paint(Graphics2D g, JGoView view) {
		Point[] p = points();
		if (p == null || pen == null) return;
		g.setColor(pen.getColor());
		g.setStroke(pen.stroke());
		g.draw(new QuadCurve2D.Double(p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y));
		g.setStroke(new java.awt.BasicStroke(1));
		if (arrowAtTo) arrow(g, p[2], p[1]);
		if (arrowAtFrom) arrow(g, p[0], p[1]);
	}

	private void arrow(Graphics2D g, Point tip, Point back) {
		double len = tip.distance(back);
		if (len == 0) return;
		double ux = (tip.x - back.x) / len, uy = (tip.y - back.y) / len, bx = tip.x - ux * arrowLength, by = tip.y - uy * arrowLength;
		double w = arrowWidth / 2;
		Polygon head = new Polygon(new int[] { tip.x, (int) (bx - uy * w), (int) (bx + uy * w) }, new int[] { tip.y, (int) (by + ux * w), (int) (by - ux * w) }, 3);
		g.setColor(brush != null ? brush.color : pen.getColor());
		g.fill(head);
		g.setColor(pen.getColor());
		g.draw(head);
	}

	public JGoObject copyObject(JGoCopyEnvironment env) {
		JGoLink l = (JGoLink) super.copyObject(env);
		l.from = l.to = null;
		l.setFromPort((JGoPort) env.get(from));
		l.setToPort((JGoPort) env.get(to));
		return l;
	}
}
