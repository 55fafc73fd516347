// Stand-in for the host editor's API: the in-memory knowledge base: frames by name, the system
// frames, creation, deletion and renaming, reference search, and knowledge-base wide listeners.
package edu.stanford.smi.protege.model;

import edu.stanford.smi.protege.event.*;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class KnowledgeBase {
    private static final String SLOTS = ":NAME/STRING/1 :DIRECT-TYPE/CLS/1 :DOCUMENTATION/STRING :ROLE/STRING/1"
        + " :DIRECT-SUPERCLASSES/CLS :DIRECT-SUBCLASSES/CLS :DIRECT-TEMPLATE-SLOTS/INSTANCE :DIRECT-INSTANCES/INSTANCE"
        + " :SLOT-VALUE-TYPE/STRING/1 :SLOT-ALLOWED-CLASSES/CLS :SLOT-MAXIMUM-CARDINALITY/INTEGER/1 :SLOT-DEFAULTS/ANY"
        + " :DIRECT-DOMAIN/CLS :ANNOTATED-INSTANCE/INSTANCE/1 :CREATOR/STRING/1 :CREATION-TIMESTAMP/STRING/1"
        + " :MODIFICATION-TIMESTAMP/STRING/1 :ANNOTATION-TEXT/STRING/1";
    private static final String CLASSES = ":THING :SYSTEM-CLASS/:THING"
        + " :CLASS/:SYSTEM-CLASS/:DOCUMENTATION,:ROLE,:DIRECT-SUPERCLASSES,:DIRECT-SUBCLASSES,:DIRECT-TEMPLATE-SLOTS,:DIRECT-INSTANCES"
        + " :STANDARD-CLASS/:CLASS :SLOT/:SYSTEM-CLASS/:DOCUMENTATION,:SLOT-VALUE-TYPE,:SLOT-ALLOWED-CLASSES,"
        + ":SLOT-MAXIMUM-CARDINALITY,:SLOT-DEFAULTS,:DIRECT-DOMAIN :STANDARD-SLOT/:SLOT :FACET/:SYSTEM-CLASS"
        + " :STANDARD-FACET/:FACET :INSTANCE-ANNOTATION/:SYSTEM-CLASS/:ANNOTATED-INSTANCE,:CREATOR,:CREATION-TIMESTAMP,:ANNOTATION-TEXT";

    protected final Map<String, Frame> frames = new LinkedHashMap<>();
    protected final List<ClsListener> clsListeners = new ArrayList<>();
    protected final List<KnowledgeBaseListener> kbListeners = new ArrayList<>();
    protected final List<FrameListener> frameListeners = new ArrayList<>();
    protected boolean changed;
    protected String defaultMetaCls = ":STANDARD-CLASS";
    Project project;
    private int counter;

    public KnowledgeBase() {
        String[] slots = SLOTS.split(" "), classes = CLASSES.split(" ");
        for (String s : slots) frames.put(s.split("/")[0], new Slot(this, s.split("/")[0]));
        for (String c : classes) frames.put(c.split("/")[0], new Cls(this, c.split("/")[0]));
        for (String s : slots) {
            String[] p = s.split("/");
            Slot slot = sys(slot(p[0]), ":STANDARD-SLOT");
            slot.setValueType(ValueType.valueOf(p[1]));
            slot.setAllowsMultipleValues(p.length == 2);
        }
        for (String c : classes) {
            String[] p = c.split("/");
            Cls cls = sys(getCls(p[0]), ":STANDARD-CLASS", p.length > 1 ? new String[] {p[1]} : new String[0]);
            if (p.length > 2) for (String t : p[2].split(",")) cls.addDirectTemplateSlot(slot(t));
        }
        changed = false;
    }

    /** Registers a system frame with its type and superclasses. */
    protected <F extends Frame> F sys(F f, String type, String... superclasses) {
        frames.put(f.name, f);
        f.system = true;
        Cls t = getCls(type);
        f.list(slot(":DIRECT-TYPE")).add(t);
        t.list(slot(":DIRECT-INSTANCES")).add(f);
        for (String s : superclasses) ((Cls) f).addDirectSuperclass(getCls(s));
        return f;
    }

    Slot slot(String name) { return (Slot) frames.get(name); }

    protected Slot documentationSlot() { return slot(":DOCUMENTATION"); }

    public String getName() { return project == null ? "KB" : project.getName(); }
    public Project getProject() { return project; }
    public Frame getFrame(String name) { return frames.get(name); }
    public Cls getCls(String name) { return frames.get(name) instanceof Cls ? (Cls) frames.get(name) : null; }
    public Slot getSlot(String name) { return frames.get(name) instanceof Slot ? (Slot) frames.get(name) : null; }
    public Instance getInstance(String name) { return frames.get(name) instanceof Instance ? (Instance) frames.get(name) : null; }
    public Cls getRootCls() { return getCls(":THING"); }
    public Collection getRootClses() { return new ArrayList<>(List.of(getRootCls())); }
    public Collection getSlots() { return kind(Slot.class); }
    /**
     * This stub defines no system facets, so this lists only facets created later, whereas the
     * host editor's knowledge base also holds its own system facets.
     */
    public Collection getFacets() { return kind(Facet.class); }

    protected Collection kind(Class<?> c) {
        List<Object> l = new ArrayList<>(frames.values());
        l.removeIf(f -> !c.isInstance(f));
        return l;
    }

    protected String uniqueName(String prefix) {
        String n;
        do n = prefix + ++counter; while (frames.containsKey(n));
        return n;
    }

    public Cls createCls(String name, Collection parents) {
        Cls cls = (Cls) createInstance(name == null ? uniqueName("Class_") : name, getCls(defaultMetaCls));
        for (Object p : parents) cls.addDirectSuperclass((Cls) p);
        return cls;
    }

    /** Makes a class, slot, facet or plain instance as the type says; a null name is generated. */
    public Instance createInstance(String name, Cls type) {
        return created(newFrame(name == null ? uniqueName("Instance_") : name, type), type);
    }

    protected Instance newFrame(String name, Cls type) {
        return type.isMetaCls() ? new Cls(this, name) : type.isA(":SLOT") ? new Slot(this, name)
            : type.isA(":FACET") ? new Facet(this, name) : new Instance(this, name);
    }

    protected <F extends Instance> F created(F f, Cls type) {
        if (frames.containsKey(f.name)) throw new IllegalArgumentException("duplicate frame name: " + f.name);
        frames.put(f.name, f);
        f.list(slot(":DIRECT-TYPE")).add(type);
        type.addOwnSlotValue(slot(":DIRECT-INSTANCES"), f);
        BiConsumer<KnowledgeBaseListener, KnowledgeBaseEvent> m = f instanceof Cls ? KnowledgeBaseListener::clsCreated
            : f instanceof Slot ? KnowledgeBaseListener::slotCreated : f instanceof Facet ? KnowledgeBaseListener::facetCreated
            : KnowledgeBaseListener::instanceCreated;
        fire(kbListeners, m, new KnowledgeBaseEvent(this, f, null));
        fire(clsListeners, ClsListener::directInstanceAdded, new ClsEvent(type, null, null));
        return f;
    }

    /** Removes the class and every value that refers to it. */
    public void deleteCls(Cls cls) {
        for (Object s : cls.getDirectSuperclasses()) cls.removeDirectSuperclass((Cls) s);
        Cls type = cls.getDirectType();
        frames.remove(cls.name);
        List<Object[]> changes = new ArrayList<>();
        for (Frame o : frames.values())
            o.values.forEach((s, v) -> { if (v.removeIf(x -> x == cls)) changes.add(new Object[] {o, s}); });
        changes.forEach(c -> ownSlotValueChanged((Frame) c[0], (Slot) c[1]));
        fire(clsListeners, ClsListener::directInstanceRemoved, new ClsEvent(type, null, null));
        fire(kbListeners, KnowledgeBaseListener::clsDeleted, new KnowledgeBaseEvent(this, cls, cls.name));
    }

    void rename(Frame f, String name) {
        if (name.equals(f.name)) return;
        if (frames.containsKey(name)) throw new IllegalArgumentException("duplicate frame name: " + name);
        String old = f.name;
        frames.remove(old);
        f.name = name;
        frames.put(name, f);
        fire(kbListeners, KnowledgeBaseListener::frameNameChanged, new KnowledgeBaseEvent(this, f, old));
        ownSlotValueChanged(f, slot(":NAME"));
    }

    /** References to a frame value; a String value is taken as a pattern (see getMatchingReferences). */
    public Collection getReferences(Object value, int max) {
        return value instanceof String ? getMatchingReferences((String) value, max) : references(v -> v == value, max);
    }

    /** One reference per frame with an own-slot String that matches the pattern ('*' any text, case ignored). */
    public Collection getMatchingReferences(String pattern, int max) {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) re.append(c == '*' ? ".*" : Pattern.quote(String.valueOf(c)));
        Pattern p = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        return references(v -> v instanceof String && p.matcher((String) v).matches(), max);
    }

    private Collection references(Predicate<Object> test, int max) {
        List<Reference> refs = new ArrayList<>();
        for (Frame f : frames.values())
            if (refs.size() < max && (test.test(f.name) || f.values.values().stream().anyMatch(v -> v.stream().anyMatch(test)))) refs.add(new Reference(f));
        return refs;
    }

    public void addClsListener(ClsListener l) { clsListeners.add(l); }
    public void addKnowledgeBaseListener(KnowledgeBaseListener l) { kbListeners.add(l); }
    public void addFrameListener(FrameListener l) { frameListeners.add(l); }

    protected <L, E> void fire(List<L> listeners, BiConsumer<L, E> method, E event) {
        changed = true;
        for (L l : new ArrayList<>(listeners)) method.accept(l, event);
    }

    protected void ownSlotValueChanged(Frame frame, Slot slot) {
        fire(frameListeners, FrameListener::ownSlotValueChanged, new FrameEvent(frame, slot));
    }
}
