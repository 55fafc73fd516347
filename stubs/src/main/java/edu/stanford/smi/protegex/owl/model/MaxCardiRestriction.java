// Stand-in for the host editor's OWL layer: restriction to at most n values.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public class MaxCardiRestriction extends Restriction {
    public MaxCardiRestriction(KnowledgeBase kb, String name) {
        super(kb, name, "owl:maxCardinality", "max");
    }

    public void setCardinality(int n) { setFiller(n); }
}
