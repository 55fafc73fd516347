// Stand-in for the diagram library: global settings; this stand-in offers what version 4.0 offered its callers.
package com.nwoods.jgo;

public class JGoGlobal {
	public static boolean isAtLeastJGoVersion(double v) { return v <= 4.0; }
}
