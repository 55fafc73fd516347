// Stand-in for the diagram library: a position in a snapshot of a list, so the current element may be removed meanwhile.
package com.nwoods.jgo;

public final class JGoListPosition {
	private final Object[] items;
	private final boolean[] top;
	private final int i;

	private JGoListPosition(Object[] items, boolean[] top, int i) { this.items = items; this.top = top; this.i = i; }

	static JGoListPosition at(Object[] items, boolean[] top, int i) {
		return i < items.length ? new JGoListPosition(items, top, i) : null;
	}

	JGoListPosition next(boolean atTop) {
		int j = i + 1;
		while (atTop && top != null && j < items.length && !top[j]) j++;
		return at(items, top, j);
	}

	Object get() { return items[i]; }
}
