// Stand-in for the host editor's OWL layer: an OWL property.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;

public class OWLSlot extends Slot {
    public OWLSlot(KnowledgeBase kb, String name) {
        super(kb, name);
    }

    /** Whether the property has an explicit domain (is a template slot of some class). */
    public boolean isDomainDefined() { return !getDirectDomain().isEmpty(); }
}
