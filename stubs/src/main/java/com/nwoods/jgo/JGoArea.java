// Stand-in for the diagram library: an object made of ordered parts (later parts lie on top).
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

public class JGoArea extends JGoObject {
	ArrayList<JGoObject> children = new ArrayList<>();
	boolean grabChildSelection;

	public void addObjectAtTail(JGoObject o) { insertObjectAt(children.size(), o); }

	public void insertObjectAt(int index, JGoObject o) {
		if (o.parent != null) o.parent.children.remove(o);
		o.parent = this;
		children.add(Math.min(index, children.size()), o);
		update();
	}

	/** Removes a part and the links on ports inside it. */
	public void removeObject(JGoObject child) {
		if (!children.remove(child)) return;
		dropLinks(child);
		JGoDocument d = getDocument();
		child.parent = null;
		if (d != null) d.forget(child);
		update();
	}

	public void bringObjectToFront(JGoObject child) {
		if (children.remove(child)) children.add(child);
		update();
	}

	public void sendObjectToBack(JGoObject child) {
		if (children.remove(child)) children.add(0, child);
		update();
	}

	public void setGrabChildSelection(boolean b) { grabChildSelection = b; }

	/** Called when a part changed size; areas of their own lay out their parts here. */
	public void layoutChildren(JGoObject changedChild) {}

	/** Moves the parts along with the area. */
	protected void geometryChange(Rectangle prev) {
		int dx = bounds.x - prev.x, dy = bounds.y - prev.y;
		if (dx != 0 || dy != 0)
			for (JGoObject c : new ArrayList<>(children)) c.setTopLeft(c.bounds.x + dx, c.bounds.y + dy);
	}

	public void paint(Graphics2D g, JGoView view) {
		for (JGoObject c : new ArrayList<>(children))
			if (c.visible) c.paint(g, view);
	}

	public JGoObject copyObject(JGoCopyEnvironment env) {
		JGoArea a = (JGoArea) super.copyObject(env);
		a.children = new ArrayList<>();
		copyChildren(a, env);
		return a;
	}

	protected void copyChildren(JGoArea newArea, JGoCopyEnvironment env) {
		for (JGoObject c : children) {
			JGoObject cc = c.copyObject(env);
			cc.parent = newArea;
			newArea.children.add(cc);
		}
	}
}
