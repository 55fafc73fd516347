// Stand-in for the diagram library: the model shown by views, an ordered list of layers (later layers painted on top).
package com.nwoods.jgo;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class JGoDocument implements Serializable, Transferable {
	static final DataFlavor FLAVOR = new DataFlavor(JGoDocument.class, "diagram document");
	final ArrayList<JGoLayer> layers = new ArrayList<>();
	Dimension size = new Dimension();
	transient ArrayList<JGoView> views;

	public JGoDocument() { layers.add(new JGoLayer(this)); }

	public JGoLayer getFirstLayer() { return layers.get(0); }

	public JGoLayer addLayerAfter(JGoLayer l) {
		JGoLayer n = new JGoLayer(this);
		layers.add(layers.indexOf(l) + 1, n);
		return n;
	}

	public void setDocumentSize(int w, int h) { size = new Dimension(w, h); changed(); }
	/** No part IDs are kept. */
	public void setMaintainsPartID(boolean b) {}

	/** Positions over every object, parts included; getNextObjectPosAtTop skips the parts. */
	public JGoListPosition getFirstObjectPos() {
		ArrayList<Object> all = new ArrayList<>();
		ArrayList<Boolean> top = new ArrayList<>();
		for (JGoLayer l : layers)
			for (JGoObject o : l.objects) flatten(o, all, top, true);
		boolean[] t = new boolean[top.size()];
		for (int i = 0; i < t.length; i++) t[i] = top.get(i);
		return JGoListPosition.at(all.toArray(), t, 0);
	}

	private static void flatten(JGoObject o, ArrayList<Object> all, ArrayList<Boolean> top, boolean isTop) {
		all.add(o);
		top.add(isTop);
		if (o instanceof JGoArea)
			for (JGoObject c : ((JGoArea) o).children) flatten(c, all, top, false);
	}

	public JGoListPosition getNextObjectPos(JGoListPosition p) { return p.next(false); }
	public JGoListPosition getNextObjectPosAtTop(JGoListPosition p) { return p.next(true); }
	public JGoObject getObjectAtPos(JGoListPosition p) { return (JGoObject) p.get(); }

	/** Removes a top-level object (a part from its area) with the links on its ports; nothing for an object not here. */
	public void removeObject(JGoObject o) {
		if (o.parent != null) { o.parent.removeObject(o); return; }
		if (o.layer == null || o.layer.doc != this) return;
		o.layer.objects.remove(o);
		o.layer = null;
		if (o instanceof JGoLink) ((JGoLink) o).unhook();
		JGoObject.dropLinks(o);
		forget(o);
		changed();
	}

	/** Drops o and its parts from the selections of the views. */
	void forget(JGoObject o) {
		if (views != null)
			for (JGoView v : views) v.selection.removeTree(o);
	}

	/** Used by link routing that avoids nodes (this stand-in draws straight or curved lines only). */
	public boolean isAvoidable(JGoObject o) { return o instanceof JGoNode && o.isVisible(); }

	public boolean canUndo() { return false; }
	public boolean canRedo() { return false; }
	public void undo() {}
	public void redo() {}

	public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { FLAVOR }; }
	public boolean isDataFlavorSupported(DataFlavor f) { return FLAVOR.equals(f); }

	public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, IOException {
		if (!isDataFlavorSupported(f)) throw new UnsupportedFlavorException(f);
		return this;
	}

	void addView(JGoView v) {
		if (views == null) views = new ArrayList<>();
		views.add(v);
	}

	void removeView(JGoView v) { if (views != null) views.remove(v); }

	void changed() {
		if (views != null)
			for (JGoView v : views) v.docChanged();
	}
}
