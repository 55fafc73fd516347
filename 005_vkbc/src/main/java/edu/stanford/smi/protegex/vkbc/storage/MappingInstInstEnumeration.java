package edu.stanford.smi.protegex.vkbc.storage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Every combination of one instance of each source class (with the instances of subclasses where
 * inherit is set), as an Object[] in the order of the source classes; the last class varies
 * fastest. A class without instances gives no combination.
 */
public class MappingInstInstEnumeration implements Enumeration {
	private final Object[][] instances;
	private final int[] next;
	private boolean more;

	public MappingInstInstEnumeration(SourceClass[] sourceClasses) {
		instances = new Object[sourceClasses.length][];
		next = new int[sourceClasses.length];
		more = true;
		for (int i = 0; i < sourceClasses.length; i++) {
			ClassAndKb c = sourceClasses[i].classAndKb;
			instances[i] = new ArrayList(sourceClasses[i].inherit
				? c.kb.getAllClassInstances(c.cls)
				: c.kb.getClassInstances(c.cls)).toArray();
			if (instances[i].length == 0)
				more = false;
		}
	}

	public boolean hasMoreElements() {
		return more;
	}

	public Object nextElement() {
		if (!more)
			throw new NoSuchElementException();
		Object[] set = new Object[next.length];
		for (int i = 0; i < next.length; i++)
			set[i] = instances[i][next[i]];
		int i = next.length - 1;
		while (i >= 0 && ++next[i] == instances[i].length)
			next[i--] = 0;
		more = i >= 0;
		return set;
	}
}
