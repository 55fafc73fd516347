package edu.stanford.smi.protegex.vkbc.storage;

/** One source class of a mapping; with inherit set, the instances of its subclasses count too. */
public class SourceClass {
	public ClassAndKb classAndKb;
	public boolean inherit;

	public SourceClass(ClassAndKb classAndKb, boolean inherit) {
		this.classAndKb = classAndKb;
		this.inherit = inherit;
	}
}
