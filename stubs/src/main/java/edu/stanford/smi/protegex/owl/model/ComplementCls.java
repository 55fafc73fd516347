// Stand-in for the host editor's OWL layer: the class of the instances not in its operand.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public class ComplementCls extends LogicalCls {
    public ComplementCls(KnowledgeBase kb, String name) {
        super(kb, name, "owl:complementOf", "not");
    }

    public String getBrowserText() { return "not " + getOperands(); }
}
