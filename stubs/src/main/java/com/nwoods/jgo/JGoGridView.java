// Stand-in for the diagram library: a view that can draw a grid behind the document (style 0 none, else lines).
package com.nwoods.jgo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class JGoGridView extends JGoView {
	private int gridWidth = 10, gridHeight = 10, gridStyle;

	public JGoGridView() {}

	public int getGridStyle() { return gridStyle; }
	public void setGridStyle(int s) { gridStyle = s; repaint(); }
	public void setGridWidth(int w) { gridWidth = Math.max(1, w); repaint(); }
	public void setGridHeight(int h) { gridHeight = Math.max(1, h); repaint(); }

	protected void paintBackground(Graphics2D g, Rectangle r) {
		if (gridStyle == 0) return;
		g.setColor(new Color(225, 225, 225));
		g.setStroke(new BasicStroke(0));
		// Any non-zero style draws solid lines in this stub, while JGo's grid view also has dot
		// and cross styles.
		for (int x = Math.floorDiv(r.x, gridWidth) * gridWidth; x <= r.x + r.width; x += gridWidth) g.drawLine(x, r.y, x, r.y + r.height);
		for (int y = Math.floorDiv(r.y, gridHeight) * gridHeight; y <= r.y + r.height; y += gridHeight) g.drawLine(r.x, y, r.x + r.width, y);
	}
}
