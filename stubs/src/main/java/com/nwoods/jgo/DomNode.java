// Stand-in for the diagram library: a node of the XML tree its SVG reader and writer use (nothing writes SVG here).
package com.nwoods.jgo;

public class DomNode {
	DomElement parent;

	public DomNode getNextSibling() {
		if (parent == null) return null;
		int i = parent.children.indexOf(this) + 1;
		return i < parent.children.size() ? parent.children.get(i) : null;
	}
}
