// Stand-in for the host editor's API: an instance of a class (classes, slots and facets are instances too).
package edu.stanford.smi.protege.model;

public class Instance extends Frame {
    public Instance(KnowledgeBase kb, String name) {
        super(kb, name);
    }

    public Cls getDirectType() { return (Cls) getOwnSlotValue(kb.slot(":DIRECT-TYPE")); }
}
