// Stand-in for the host editor's OWL layer: a union, intersection or complement of operand classes.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import java.util.Collection;
import java.util.StringJoiner;

public abstract class LogicalCls extends AnonymousCls {
    protected LogicalCls(KnowledgeBase kb, String name, String predicate, String keyword) {
        super(kb, name, predicate, keyword);
    }

    public void addOperand(OWLCls cls) { addOwnSlotValue(predicateSlot(), cls); }
    public void removeOperand(OWLCls cls) { removeOwnSlotValue(predicateSlot(), cls); }
    public Collection getOperands() { return getOwnSlotValues(predicateSlot()); }

    public String getBrowserText() {
        StringJoiner j = new StringJoiner(" " + keyword + " ", "(", ")");
        for (Object o : getOperands()) j.add(o.toString());
        return j.toString();
    }
}
