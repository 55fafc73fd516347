// Stand-in for the diagram library: an element of the SVG/XML tree with attributes and children.
package com.nwoods.jgo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DomElement extends DomNode {
	final String tag;
	final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
	final ArrayList<DomNode> children = new ArrayList<>();

	DomElement(String tag) { this.tag = tag; }

	public void appendChild(DomElement child) {
		child.parent = this;
		children.add(child);
	}

	public String getAttribute(String name) { return attributes.get(name); }
	public void setAttribute(String name, String value) { attributes.put(name, value); }

	public DomElement getNextSiblingJGoClassElement() {
		for (DomNode n = getNextSibling(); n != null; n = n.getNextSibling())
			if (n instanceof DomElement && ((DomElement) n).attributes.containsKey("class")) return (DomElement) n;
		return null;
	}
}
