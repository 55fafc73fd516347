// Stand-in for the host editor's OWL layer: an object property (values are instances).
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;

public abstract class ObjectSlot extends OWLSlot {
    protected ObjectSlot(KnowledgeBase kb, String name) {
        super(kb, name);
    }
}
