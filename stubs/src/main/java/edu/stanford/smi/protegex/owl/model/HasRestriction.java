// Stand-in for the host editor's OWL layer: restriction to have a given value.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public class HasRestriction extends Restriction {
    public HasRestriction(KnowledgeBase kb, String name) {
        super(kb, name, "owl:hasValue", "value");
    }

    public void setHasValue(Object value) { setFiller(value); }
}
