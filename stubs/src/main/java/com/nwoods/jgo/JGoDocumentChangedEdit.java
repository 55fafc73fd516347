// Stand-in for the diagram library: a recorded document change (this stand-in records none; there is no undo).
package com.nwoods.jgo;

public class JGoDocumentChangedEdit {
	private int flags;
	private Object oldValue, newValue;

	public int getFlags() { return flags; }
	public Object getValue(boolean undo) { return undo ? oldValue : newValue; }
	public void setNewValue(Object v) { newValue = v; }
}
