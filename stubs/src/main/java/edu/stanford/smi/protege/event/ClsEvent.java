// Stand-in for the host editor's API: a change to a class (subclass events carry the superclass as getCls()).
package edu.stanford.smi.protege.event;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Slot;

public class ClsEvent extends java.util.EventObject {
    private final Cls subclass;
    private final Slot slot;

    public ClsEvent(Cls cls, Cls subclass, Slot slot) {
        super(cls);
        this.subclass = subclass;
        this.slot = slot;
    }

    public Cls getCls() { return (Cls) getSource(); }
    public Cls getSubclass() { return subclass; }
    public Slot getSlot() { return slot; }
}
