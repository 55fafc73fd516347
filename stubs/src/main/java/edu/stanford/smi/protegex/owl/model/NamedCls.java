// Stand-in for the host editor's OWL layer: a named OWL class with equivalent and disjoint classes.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;
import java.util.*;

public abstract class NamedCls extends OWLCls {
    protected NamedCls(KnowledgeBase kb, String name) {
        super(kb, name);
    }

    private Slot slot(String name) { return getKnowledgeBase().getSlot(name); }

    public void addEquivalentClass(OWLCls cls) {
        addOwnSlotValue(slot("owl:equivalentClass"), cls);
        addDirectSuperclass(cls);
        cls.addDirectSuperclass(this);
    }

    public void removeEquivalentClass(OWLCls cls) {
        removeOwnSlotValue(slot("owl:equivalentClass"), cls);
        cls.removeOwnSlotValue(slot("owl:equivalentClass"), this);
        removeDirectSuperclass(cls);
        cls.removeDirectSuperclass(this);
    }

    public Collection getDisjointClasses() { return getOwnSlotValues(slot("owl:disjointWith")); }

    public void addDisjointClass(OWLCls cls) {
        if (!getDisjointClasses().contains(cls)) addOwnSlotValue(slot("owl:disjointWith"), cls);
    }

    public void removeDisjointClass(OWLCls cls) { removeOwnSlotValue(slot("owl:disjointWith"), cls); }

    public Collection getNamedDirectSubclasses() {
        List<Object> l = new ArrayList<>(getDirectSubclasses());
        l.removeIf(c -> !(c instanceof NamedCls));
        return l;
    }
}
