// Stand-in for the host editor's OWL layer: restriction to at least n values.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public class MinCardiRestriction extends Restriction {
    public MinCardiRestriction(KnowledgeBase kb, String name) {
        super(kb, name, "owl:minCardinality", "min");
    }

    public void setCardinality(int n) { setFiller(n); }
}
