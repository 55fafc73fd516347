// Stand-in for the diagram library: a node made of a shape, a label centred in it and one port covering it.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Ellipse2D;

public class JGoBasicNode extends JGoNode {
	JGoText label;
	JGoPort port;
	Shape shape;
	Insets insets = new Insets(2, 2, 2, 2);
	boolean autoResize = true;

	/** The drawable outline of the node. */
	static class Shape extends JGoObject {
		JGoPen pen = JGoPen.makeStockPen(java.awt.Color.black);
		JGoBrush brush = JGoBrush.white;

		Shape() { selectable = false; }

		public void paint(Graphics2D g, JGoView view) {
			Ellipse2D e = new Ellipse2D.Double(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
			if (brush != null) { g.setColor(brush.color); g.fill(e); }
			if (pen != null) { g.setColor(pen.getColor()); g.setStroke(pen.stroke()); g.draw(e); }
		}
	}

	public JGoBasicNode() { this(null); }

	public JGoBasicNode(String labelText) {
		port = new JGoPort();
		shape = new Shape();
		port.parent = shape.parent = this;
		children.add(port);
		children.add(shape);
		if (labelText != null) {
			label = new JGoText(labelText);
			label.selectable = false;
			label.parent = this;
			children.add(label);
		}
		bounds.setSize(20, 20);
		busy = true;
		layout();
		busy = false;
	}

	public JGoText getLabel() { return label; }
	public JGoPort getPort() { return port; }

	public void setAutoResize(boolean b) { autoResize = b; layoutChildren(null); }
	public void setInsets(Insets i) { insets = (Insets) i.clone(); layoutChildren(null); }
	/** The label stays centred whatever the spot. */
	public void setLabelSpot(int spot) {}
	public void setPen(JGoPen p) { shape.pen = p; update(); }
	public void setBrush(JGoBrush b) { shape.brush = b; update(); }

	public void layoutChildren(JGoObject changedChild) {
		boolean b = busy;
		busy = true;
		try { layout(); } finally { busy = b; }
	}

	private void layout() {
		if (label != null && autoResize)
			setBoundingRect(bounds.x, bounds.y, label.bounds.width + insets.left + insets.right, label.bounds.height + insets.top + insets.bottom);
		if (label != null)
			label.setTopLeft(bounds.x + (bounds.width - label.bounds.width) / 2, bounds.y + (bounds.height - label.bounds.height) / 2);
		shape.setBoundingRect(bounds);
		port.setBoundingRect(bounds);
	}

	protected void copyChildren(JGoArea newArea, JGoCopyEnvironment env) {
		super.copyChildren(newArea, env);
		JGoBasicNode n = (JGoBasicNode) newArea;
		n.label = (JGoText) env.get(label);
		n.port = (JGoPort) env.get(port);
		n.shape = (Shape) env.get(shape);
	}
}
