// Stand-in for the host editor's OWL layer: a restriction on a property (the restricted slot) with one filler.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;

public abstract class Restriction extends AnonymousCls {
    protected Restriction(KnowledgeBase kb, String name, String predicate, String keyword) {
        super(kb, name, predicate, keyword);
    }

    public Slot getRestrictedSlot() { return (Slot) getOwnSlotValue(getKnowledgeBase().getSlot("owl:onProperty")); }
    public void setRestrictedSlot(Slot slot) { setOwnSlotValue(getKnowledgeBase().getSlot("owl:onProperty"), slot); }

    /** A class, a value type, an instance or literal, or a number, as the kind of restriction says. */
    public Object getFiller() { return getOwnSlotValue(predicateSlot()); }
    public void setFiller(Object filler) { setOwnSlotValue(predicateSlot(), filler); }
    public String getFillerText() { return getFiller() == null ? "" : getFiller().toString(); }

    public String getBrowserText() {
        return (getRestrictedSlot() == null ? "?" : getRestrictedSlot().getBrowserText()) + " " + keyword + " " + getFillerText();
    }
}
