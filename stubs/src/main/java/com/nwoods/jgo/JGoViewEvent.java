// Stand-in for the diagram library: a view event with its hint code (27 pasted, 28 deleting, 108 scale changed, ...).
package com.nwoods.jgo;

import java.util.EventObject;

public class JGoViewEvent extends EventObject {
	private final int hint;
	private final transient Object obj;

	JGoViewEvent(JGoView source, int hint, Object obj) {
		super(source);
		this.hint = hint;
		this.obj = obj;
	}

	public int getHint() { return hint; }
	public JGoObject getJGoObject() { return obj instanceof JGoObject ? (JGoObject) obj : null; }
}
