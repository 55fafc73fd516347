// Stand-in for the host editor's OWL layer: restriction to exactly n values.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public class CardiRestriction extends Restriction {
    public CardiRestriction(KnowledgeBase kb, String name) {
        super(kb, name, "owl:cardinality", "exactly");
    }

    public void setCardinality(int n) { setFiller(n); }
}
