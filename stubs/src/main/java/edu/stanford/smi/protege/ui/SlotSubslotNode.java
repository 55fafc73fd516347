// Stand-in for the host editor's API: a node of a slot tree (the stand-in has no sub-slots).
package edu.stanford.smi.protege.ui;

import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.util.LazyTreeNode;
import java.util.Collection;
import java.util.List;

public class SlotSubslotNode extends LazyTreeNode {
    public SlotSubslotNode(LazyTreeNode parent, Slot slot) {
        super(parent, slot);
    }

    protected Collection getChildObjects() { return List.of(); }
    protected LazyTreeNode createChildNode(Object o) { return new SlotSubslotNode(this, (Slot) o); }
}
