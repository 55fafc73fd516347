// Stand-in for the diagram library: an object with bounds in document coordinates, flags, a parent area and a layer.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class JGoObject implements Serializable, Cloneable {
	Rectangle bounds = new Rectangle();
	boolean visible = true, selectable = true, resizable = true, draggable = true, editable;
	JGoArea parent;
	JGoLayer layer;
	transient JGoView view;
	transient boolean busy;

	public JGoObject() {}

	public Rectangle getBoundingRect() { return new Rectangle(bounds); }
	public void setBoundingRect(Rectangle r) { setBoundingRect(r.x, r.y, r.width, r.height); }

	public void setBoundingRect(int x, int y, int w, int h) {
		if (bounds.x == x && bounds.y == y && bounds.width == w && bounds.height == h) return;
		Rectangle old = new Rectangle(bounds);
		bounds.setBounds(x, y, w, h);
		boolean b = busy;
		busy = true;
		try { geometryChange(old); } finally { busy = b; }
		// the parent re-lays out its parts when one changes size, unless it is the one changing them
		if (parent != null && !parent.busy && (old.width != w || old.height != h)) {
			parent.busy = true;
			try { parent.layoutChildren(this); } finally { parent.busy = false; }
		}
		update();
	}

	protected void geometryChange(Rectangle prevRect) {}

	public Point getTopLeft() { return bounds.getLocation(); }
	public void setTopLeft(Point p) { setTopLeft(p.x, p.y); }
	public void setTopLeft(int x, int y) { setBoundingRect(x, y, bounds.width, bounds.height); }
	public int getWidth() { return bounds.width; }
	public int getHeight() { return bounds.height; }
	public void setWidth(int w) { setBoundingRect(bounds.x, bounds.y, w, bounds.height); }
	public void setHeight(int h) { setBoundingRect(bounds.x, bounds.y, bounds.width, h); }
	public void setSize(int w, int h) { setBoundingRect(bounds.x, bounds.y, w, h); }

	public boolean isVisible() { return visible; }
	public void setVisible(boolean b) { visible = b; update(); }
	public void setSelectable(boolean b) { selectable = b; }
	public void setResizable(boolean b) { resizable = b; update(); }
	public void setDraggable(boolean b) { draggable = b; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean b) { editable = b; }

	public JGoArea getParent() { return parent; }

	public JGoNode getParentNode() {
		for (JGoObject o = this; o != null; o = o.parent)
			if (o instanceof JGoNode) return (JGoNode) o;
		return null;
	}

	JGoObject top() {
		JGoObject o = this;
		while (o.parent != null) o = o.parent;
		return o;
	}

	public JGoDocument getDocument() {
		JGoObject t = top();
		return t.layer == null ? null : t.layer.doc;
	}

	public JGoView getView() { return top().view; }

	/** Repaints whatever shows this object. */
	protected void update() {
		JGoObject t = top();
		if (t.view != null) t.view.repaint();
		else if (t.layer != null) t.layer.doc.changed();
	}

	public void paint(Graphics2D g, JGoView view) {}

	public boolean isPointInObj(Point p) { return bounds.contains(p); }

	public boolean doMouseClick(int modifiers, Point docPt, Point viewPt, JGoView view) { return false; }

	/** A new object of the same class with this object's state, registered in env. */
	public JGoObject copyObject(JGoCopyEnvironment env) {
		JGoObject c;
		try { c = (JGoObject) clone(); } catch (CloneNotSupportedException e) { throw new InternalError(e); }
		c.bounds = new Rectangle(bounds);
		c.parent = null;
		c.layer = null;
		c.view = null;
		env.map.put(this, c);
		return c;
	}

	/** Resizes by the dragged handle (0 NW, 1 N, 2 NE, 3 E, 4 SE, 5 S, 6 SW, 7 W), never below the minimum. */
	public Rectangle handleResize(Graphics2D g, JGoView view, Rectangle origRect, Point p, int whichHandle, int event, int minWidth, int minHeight) {
		int x1 = origRect.x, y1 = origRect.y, x2 = x1 + origRect.width, y2 = y1 + origRect.height, h = whichHandle;
		if (h == 0 || h == 6 || h == 7) x1 = Math.min(p.x, x2 - minWidth);
		if (h >= 2 && h <= 4) x2 = Math.max(p.x, x1 + minWidth);
		if (h <= 2) y1 = Math.min(p.y, y2 - minHeight);
		if (h >= 4 && h <= 6) y2 = Math.max(p.y, y1 + minHeight);
		Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
		setBoundingRect(r);
		return r;
	}

	/**
	 * The SVG and undo hooks here have empty bodies, and SVGReadObject always returns null,
	 * whereas in the library they write and read the object as SVG and apply undo and redo of its
	 * changes.
	 */
	public void SVGWriteObject(DomDoc doc, DomElement parent) {}
	public DomNode SVGReadObject(DomDoc dd, JGoDocument doc, DomElement ele, DomElement end) { return null; }
	public void SVGWriteAttributes(DomElement ele) {}
	public void SVGReadAttributes(DomElement ele) {}
	public void copyNewValueForRedo(JGoDocumentChangedEdit e) {}
	public void changeValue(JGoDocumentChangedEdit e, boolean undo) {}

	/** Unhooks and removes every link on the ports inside o. */
	static void dropLinks(JGoObject o) {
		if (o instanceof JGoPort)
			for (JGoLink l : new java.util.ArrayList<>(((JGoPort) o).links)) {
				JGoDocument d = l.getDocument();
				if (d != null) d.removeObject(l);
				l.unhook();
			}
		if (o instanceof JGoArea)
			for (JGoObject c : ((JGoArea) o).children) dropLinks(c);
	}
}
