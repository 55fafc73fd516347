package edu.stanford.smi.protegex.vkbc.storage;

/** A source class and the domain KB that holds it. */
public class ClassAndKb {
	public String className;
	public Object cls;
	public VKBCKb kb;

	public ClassAndKb(String className, Object cls, VKBCKb kb) {
		this.className = className;
		this.cls = cls;
		this.kb = kb;
	}
}
