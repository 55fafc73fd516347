// Stand-in for the host editor's OWL layer: the class of the instances of any of its operands.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public class UnionCls extends LogicalCls {
    public UnionCls(KnowledgeBase kb, String name) {
        super(kb, name, "owl:unionOf", "or");
    }
}
