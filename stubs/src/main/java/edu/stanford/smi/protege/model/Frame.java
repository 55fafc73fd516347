// Stand-in for the host editor's API: a frame of the in-memory model; every value (type,
// superclasses, template slots, ...) is an own-slot value, so changes, references and storage work alike.
package edu.stanford.smi.protege.model;

import java.util.*;

public abstract class Frame {
    final KnowledgeBase kb;
    String name;
    boolean system;
    protected boolean visible = true;
    final Map<Slot, List<Object>> values = new LinkedHashMap<>();

    protected Frame(KnowledgeBase kb, String name) {
        this.kb = kb;
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String newName) { kb.rename(this, newName); }
    /**
     * Always the bare name here, while the host editor builds the text from the browser slot
     * pattern of the frame's direct type.
     */
    public String getBrowserText() { return name; }
    public String toString() { return getBrowserText(); }
    public KnowledgeBase getKnowledgeBase() { return kb; }
    public Project getProject() { return kb.getProject(); }
    public boolean isSystem() { return system; }
    public boolean isEditable() { return !system; }

    /** The name and type slots, the template slots of the direct type and every slot holding a value. */
    public Collection getOwnSlots() {
        Set<Object> slots = new LinkedHashSet<>(List.of(kb.slot(":NAME"), kb.slot(":DIRECT-TYPE")));
        Cls type = (Cls) getOwnSlotValue(kb.slot(":DIRECT-TYPE"));
        if (type != null) slots.addAll(type.getTemplateSlots());
        values.forEach((s, v) -> { if (!v.isEmpty()) slots.add(s); });
        return new ArrayList<>(slots);
    }

    public Collection getOwnSlotValues(Slot slot) {
        return slot == kb.slot(":NAME") ? new ArrayList<>(List.of(name)) : new ArrayList<>(values.getOrDefault(slot, List.of()));
    }

    public Collection getDirectOwnSlotValues(Slot slot) { return getOwnSlotValues(slot); }

    public Object getOwnSlotValue(Slot slot) {
        Iterator<?> i = getOwnSlotValues(slot).iterator();
        return i.hasNext() ? i.next() : null;
    }

    public boolean getOwnSlotAllowsMultipleValues(Slot slot) { return slot.getAllowsMultipleValues(); }

    public void setOwnSlotValues(Slot slot, Collection newValues) {
        if (slot == kb.slot(":NAME")) {
            if (!newValues.isEmpty()) setName(String.valueOf(newValues.iterator().next()));
            return;
        }
        List<Object> l = list(slot);
        l.clear();
        l.addAll(newValues);
        changed(slot);
    }

    public void setOwnSlotValue(Slot slot, Object value) {
        setOwnSlotValues(slot, value == null ? List.of() : List.of(value));
    }

    public void addOwnSlotValue(Slot slot, Object value) {
        list(slot).add(value);
        changed(slot);
    }

    public void removeOwnSlotValue(Slot slot, Object value) {
        if (list(slot).remove(value)) changed(slot);
    }

    public Collection getDocumentation() { return getOwnSlotValues(kb.documentationSlot()); }
    public void setDocumentation(String text) { setOwnSlotValue(kb.documentationSlot(), text); }

    /** The live value list of a slot. */
    protected List<Object> list(Slot slot) { return values.computeIfAbsent(slot, s -> new ArrayList<>()); }

    protected void changed(Slot slot) { kb.ownSlotValueChanged(this, slot); }

    /** The frames reachable through a slot, transitively, without this one. */
    protected Collection closure(Slot slot) {
        List<Object> work = new ArrayList<>(values.getOrDefault(slot, List.of()));
        Set<Object> seen = new LinkedHashSet<>();
        for (int i = 0; i < work.size(); i++)
            if (seen.add(work.get(i))) work.addAll(((Frame) work.get(i)).values.getOrDefault(slot, List.of()));
        seen.remove(this);
        return new ArrayList<>(seen);
    }
}
