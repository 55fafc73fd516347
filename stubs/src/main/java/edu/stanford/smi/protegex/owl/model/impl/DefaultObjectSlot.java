// Stand-in for the host editor's OWL layer: the class of the object properties.
package edu.stanford.smi.protegex.owl.model.impl;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protegex.owl.model.ObjectSlot;

public class DefaultObjectSlot extends ObjectSlot {
    public DefaultObjectSlot(KnowledgeBase kb, String name) {
        super(kb, name);
    }
}
