// Stand-in for the host editor's OWL layer: the class of the instances of all of its operands.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public class IntersectionCls extends LogicalCls {
    public IntersectionCls(KnowledgeBase kb, String name) {
        super(kb, name, "owl:intersectionOf", "and");
    }
}
