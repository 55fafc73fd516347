// Stand-in for the diagram library: line style (65535 solid, 1 dashed), width and colour.
package com.nwoods.jgo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.io.Serializable;

public class JGoPen implements Serializable {
	private final int style, width;
	private final Color color;

	public JGoPen(int style, int width, Color c) { this.style = style; this.width = width; color = c; }

	public static JGoPen make(int style, int width, Color c) { return new JGoPen(style, width, c); }
	public static JGoPen makeStockPen(Color c) { return new JGoPen(65535, 1, c); }

	public Color getColor() { return color; }
	public int getStyle() { return style; }
	public int getWidth() { return width; }

	Stroke stroke() {
		// Any style other than 1 draws a solid line here, whereas the library also draws its other
		// dash patterns, such as dotted lines.
		return style == 1 ? new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 4, 3 }, 0) : new BasicStroke(width);
	}
}
