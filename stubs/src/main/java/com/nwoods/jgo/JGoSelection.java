// Stand-in for the diagram library: the objects selected in a view; the first one is the primary selection.
package com.nwoods.jgo;

import java.util.ArrayList;

public class JGoSelection {
	final JGoView view;
	final ArrayList<JGoObject> list = new ArrayList<>();

	JGoSelection(JGoView v) { view = v; }

	public JGoView getView() { return view; }
	public JGoObject getPrimarySelection() { return list.isEmpty() ? null : list.get(0); }
	public JGoListPosition getFirstObjectPos() { return JGoListPosition.at(list.toArray(), null, 0); }
	public JGoListPosition getNextObjectPosAtTop(JGoListPosition p) { return p.next(true); }
	public JGoObject getObjectAtPos(JGoListPosition p) { return (JGoObject) p.get(); }

	public void toggleSelection(JGoObject o) {
		if (!list.remove(o)) list.add(o);
		view.repaint();
	}

	void removeTree(JGoObject o) {
		list.removeIf(s -> {
			for (JGoObject a = s; a != null; a = a.parent) if (a == o) return true;
			return false;
		});
		view.repaint();
	}
}
