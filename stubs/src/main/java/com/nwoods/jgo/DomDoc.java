// Stand-in for the diagram library: the SVG/XML document its writer fills (nothing writes SVG here: both outputs off).
package com.nwoods.jgo;

public class DomDoc {
	public DomElement createElement(String tag) { return new DomElement(tag); }

	public DomElement createJGoClassElement(String className, DomElement parent) {
		DomElement e = createElement("class");
		e.setAttribute("class", className);
		parent.appendChild(e);
		return e;
	}

	public boolean JGoXMLOutputEnabled() { return false; }
	public boolean SVGOutputEnabled() { return false; }
}
