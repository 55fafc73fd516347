// Stand-in for the host editor's OWL layer: an anonymous class (restriction, logical or enumerated class); it has a generated
// name, is hidden in class trees, and holds its filler or operands in one OWL property.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;

public abstract class AnonymousCls extends OWLCls {
    private final String predicate;
    protected final String keyword;

    protected AnonymousCls(KnowledgeBase kb, String name, String predicate, String keyword) {
        super(kb, name);
        this.predicate = predicate;
        this.keyword = keyword;
        visible = false;
    }

    /** The OWL property (e.g. owl:unionOf) that holds the filler or operands. */
    public String getPredicate() { return predicate; }

    protected Slot predicateSlot() { return getKnowledgeBase().getSlot(predicate); }
}
