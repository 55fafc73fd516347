// Stand-in for the diagram library: one layer of a document, its top-level objects in painting order.
package com.nwoods.jgo;

import java.io.Serializable;
import java.util.ArrayList;

public class JGoLayer implements Serializable {
	final JGoDocument doc;
	final ArrayList<JGoObject> objects = new ArrayList<>();
	boolean visible = true;

	JGoLayer(JGoDocument d) { doc = d; }

	/** Adds o on top of this layer (taking it out of any other); a link hooks into its ports again. */
	public void addObjectAtTail(JGoObject o) {
		if (o.parent != null) o.parent.removeObject(o);
		if (o.layer != null) o.layer.objects.remove(o);
		o.layer = this;
		objects.add(o);
		if (o instanceof JGoLink) ((JGoLink) o).hook();
		doc.changed();
	}

	public JGoListPosition getFirstObjectPos() { return JGoListPosition.at(objects.toArray(), null, 0); }
	public JGoListPosition getNextObjectPos(JGoListPosition p) { return p.next(false); }
	public JGoObject getObjectAtPos(JGoListPosition p) { return (JGoObject) p.get(); }

	public void setVisible(boolean b) { visible = b; doc.changed(); }
}
