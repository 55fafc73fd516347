// Stand-in for the diagram library: a solid fill.
package com.nwoods.jgo;

import java.awt.Color;
import java.io.Serializable;

public class JGoBrush implements Serializable {
	public static final JGoBrush white = makeStockBrush(Color.white);
	final Color color;

	private JGoBrush(Color c) { color = c; }

	public static JGoBrush makeStockBrush(Color c) { return new JGoBrush(c); }
}
