// Stand-in for the host editor's OWL layer: an OWL class, named or anonymous; equivalence is kept as a subclass link both ways.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;
import java.util.*;

public abstract class OWLCls extends Cls {
    protected OWLCls(KnowledgeBase kb, String name) {
        super(kb, name);
    }

    /** Classes named equivalent by this class or naming this class equivalent. */
    public Collection getEquivalentClasses() {
        Set<Object> eq = new LinkedHashSet<>(getOwnSlotValues(getKnowledgeBase().getSlot("owl:equivalentClass")));
        for (Object c : getDirectSuperclasses())
            if (((Frame) c).getOwnSlotValues(getKnowledgeBase().getSlot("owl:equivalentClass")).contains(this)) eq.add(c);
        return new ArrayList<>(eq);
    }

    public boolean hasEquivalentClass(OWLCls cls) { return getEquivalentClasses().contains(cls); }
    public boolean isAnonymous() { return this instanceof AnonymousCls; }
}
