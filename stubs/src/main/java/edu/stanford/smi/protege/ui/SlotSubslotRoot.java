// Stand-in for the host editor's API: the root of a slot tree, one node per given slot.
package edu.stanford.smi.protege.ui;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.util.LazyTreeNode;
import java.util.ArrayList;
import java.util.Collection;

public class SlotSubslotRoot extends LazyTreeNode {
    public SlotSubslotRoot(KnowledgeBase kb, Collection slots) {
        super(null, new ArrayList<>(slots));
    }

    protected Collection getChildObjects() { return (Collection) getUserObject(); }
    protected LazyTreeNode createChildNode(Object o) { return new SlotSubslotNode(this, (Slot) o); }
}
