package edu.stanford.smi.protegex.vkbc.storage;

import java.util.Vector;

/** Values collected along a slot path and the KB they came from. */
public class ValsAndKb {
	public Vector vals;
	public VKBCKb kb;

	public ValsAndKb(Vector vals, VKBCKb kb) {
		this.vals = vals;
		this.kb = kb;
	}
}
