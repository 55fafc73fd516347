// Stand-in for the host editor's OWL layer: an owl:AllDifferent axiom over individuals.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import java.util.Collection;

public class AllDifferentInstance extends Instance {
    public AllDifferentInstance(KnowledgeBase kb, String name) {
        super(kb, name);
    }

    public void addDistinctMember(SimpleOWLInstance i) { addOwnSlotValue(getKnowledgeBase().getSlot("owl:distinctMembers"), i); }
    public Collection getDistinctMembers() { return getOwnSlotValues(getKnowledgeBase().getSlot("owl:distinctMembers")); }
}
