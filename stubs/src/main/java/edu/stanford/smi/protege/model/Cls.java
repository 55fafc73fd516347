// Stand-in for the host editor's API: a class with ordered superclasses (mirrored as subclasses),
// template slots (mirrored as the slots' domain) and direct instances.
package edu.stanford.smi.protege.model;

import edu.stanford.smi.protege.event.ClsEvent;
import edu.stanford.smi.protege.event.ClsListener;
import java.util.*;

public class Cls extends Instance {
    public Cls(KnowledgeBase kb, String name) {
        super(kb, name);
    }

    private Slot s(String name) { return kb.slot(name); }

    public Collection getDirectSuperclasses() { return getOwnSlotValues(s(":DIRECT-SUPERCLASSES")); }
    public int getDirectSuperclassCount() { return getDirectSuperclasses().size(); }
    public boolean hasDirectSuperclass(Cls cls) { return getDirectSuperclasses().contains(cls); }
    public Collection getSuperclasses() { return closure(s(":DIRECT-SUPERCLASSES")); }
    public Collection getDirectSubclasses() { return getOwnSlotValues(s(":DIRECT-SUBCLASSES")); }
    public Collection getSubclasses() { return closure(s(":DIRECT-SUBCLASSES")); }

    public void addDirectSuperclass(Cls cls) {
        if (hasDirectSuperclass(cls)) return;
        addOwnSlotValue(s(":DIRECT-SUPERCLASSES"), cls);
        cls.addOwnSlotValue(s(":DIRECT-SUBCLASSES"), this);
        kb.fire(kb.clsListeners, ClsListener::directSuperclassAdded, new ClsEvent(this, this, null));
        kb.fire(kb.clsListeners, ClsListener::directSubclassAdded, new ClsEvent(cls, this, null));
    }

    public void removeDirectSuperclass(Cls cls) {
        if (!hasDirectSuperclass(cls)) return;
        removeOwnSlotValue(s(":DIRECT-SUPERCLASSES"), cls);
        cls.removeOwnSlotValue(s(":DIRECT-SUBCLASSES"), this);
        kb.fire(kb.clsListeners, ClsListener::directSuperclassRemoved, new ClsEvent(this, this, null));
        kb.fire(kb.clsListeners, ClsListener::directSubclassRemoved, new ClsEvent(cls, this, null));
    }

    public boolean isVisible() { return visible; }

    public Collection getVisibleDirectSubclasses() {
        List<Object> l = new ArrayList<>(getDirectSubclasses());
        l.removeIf(c -> !((Cls) c).isVisible());
        return l;
    }

    public int getVisibleDirectSubclassCount() { return getVisibleDirectSubclasses().size(); }

    public Collection getDirectTemplateSlots() { return getOwnSlotValues(s(":DIRECT-TEMPLATE-SLOTS")); }
    public boolean hasDirectTemplateSlot(Slot slot) { return getDirectTemplateSlots().contains(slot); }
    public boolean hasTemplateSlot(Slot slot) { return getTemplateSlots().contains(slot); }

    public Collection getTemplateSlots() {
        Set<Object> slots = new LinkedHashSet<>(getDirectTemplateSlots());
        for (Object c : getSuperclasses()) slots.addAll(((Cls) c).getDirectTemplateSlots());
        return new ArrayList<>(slots);
    }

    public void addDirectTemplateSlot(Slot slot) {
        if (hasDirectTemplateSlot(slot)) return;
        addOwnSlotValue(s(":DIRECT-TEMPLATE-SLOTS"), slot);
        slot.addOwnSlotValue(s(":DIRECT-DOMAIN"), this);
        kb.fire(kb.clsListeners, ClsListener::templateSlotAdded, new ClsEvent(this, null, slot));
    }

    public void removeDirectTemplateSlot(Slot slot) {
        if (!hasDirectTemplateSlot(slot)) return;
        removeOwnSlotValue(s(":DIRECT-TEMPLATE-SLOTS"), slot);
        slot.removeOwnSlotValue(s(":DIRECT-DOMAIN"), this);
        kb.fire(kb.clsListeners, ClsListener::templateSlotRemoved, new ClsEvent(this, null, slot));
    }

    public Collection getDirectInstances() { return getOwnSlotValues(s(":DIRECT-INSTANCES")); }
    public int getDirectInstanceCount() { return getDirectInstances().size(); }

    /** The direct instances of this class and of all its subclasses. */
    public Collection getInstances() {
        Set<Object> all = new LinkedHashSet<>(getDirectInstances());
        for (Object c : getSubclasses()) all.addAll(((Cls) c).getDirectInstances());
        return new ArrayList<>(all);
    }

    /** Whether this class is the given system class or below it. */
    public boolean isA(String systemClsName) {
        Cls c = kb.getCls(systemClsName);
        return this == c || getSuperclasses().contains(c);
    }

    public boolean isMetaCls() { return isA(":CLASS"); }
    /**
     * Always the name slot here, while the host editor returns the slot from the class's browser
     * slot pattern, which can be set and is inherited by subclasses.
     */
    public Slot getBrowserSlot() { return s(":NAME"); }
    public BrowserSlotPattern getBrowserSlotPattern() { return new BrowserSlotPattern(getBrowserSlot()); }
}
