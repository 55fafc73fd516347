// Stand-in for the diagram library: maps each original to its copy during one copy.
package com.nwoods.jgo;

import java.util.IdentityHashMap;

public class JGoCopyEnvironment {
	final IdentityHashMap<Object, Object> map = new IdentityHashMap<>();

	public Object get(Object original) { return map.get(original); }
}
