// Stand-in for the host editor's OWL layer: an individual.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;

public class SimpleOWLInstance extends Instance {
    public SimpleOWLInstance(KnowledgeBase kb, String name) {
        super(kb, name);
    }
}
