// Stand-in for the host editor's OWL layer: an OWL knowledge base on the frame model: owl:Thing
// as root, named and anonymous classes, properties, individuals; restriction edits are also told
// to class listeners as template facet changes.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.event.ClsEvent;
import edu.stanford.smi.protege.event.ClsListener;
import edu.stanford.smi.protege.model.*;
import edu.stanford.smi.protegex.owl.model.impl.DefaultNamedCls;
import edu.stanford.smi.protegex.owl.model.impl.DefaultObjectSlot;
import edu.stanford.smi.protegex.owl.model.impl.DefaultSomeRestriction;
import java.util.*;
import java.util.function.BiFunction;

public class OWLKnowledgeBase extends KnowledgeBase {
    /** Names without a prefix are local names in this namespace; prefixed names use the prefixes. */
    public String namespace = "http://example.org/ontology#";
    public String ontologyURI;
    public final Map<String, String> prefixes = new LinkedHashMap<>(Map.of("owl", "http://www.w3.org/2002/07/owl#",
        "rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#", "rdfs", "http://www.w3.org/2000/01/rdf-schema#",
        "xsd", "http://www.w3.org/2001/XMLSchema#"));

    public OWLKnowledgeBase() {
        sys(new Cls(this, "owl:Class"), ":STANDARD-CLASS", ":STANDARD-CLASS");
        sys(new Cls(this, "owl:Restriction"), ":STANDARD-CLASS", "owl:Class");
        sys(new Cls(this, "owl:AllDifferent"), ":STANDARD-CLASS", ":SYSTEM-CLASS");
        for (String m : "owl:ObjectProperty owl:DatatypeProperty owl:AnnotationProperty".split(" "))
            sys(new Cls(this, m), ":STANDARD-CLASS", ":STANDARD-SLOT");
        sys(new DefaultNamedCls(this, "owl:Thing"), "owl:Class");
        for (String s : "rdfs:comment rdfs:label".split(" ")) sys(new OWLSlot(this, s), "owl:AnnotationProperty").setValueType(ValueType.STRING);
        for (String s : ("owl:onProperty owl:someValuesFrom owl:allValuesFrom owl:hasValue owl:cardinality owl:minCardinality"
            + " owl:maxCardinality owl:unionOf owl:intersectionOf owl:complementOf owl:oneOf owl:equivalentClass owl:disjointWith owl:distinctMembers").split(" "))
            sys(new Slot(this, s), ":STANDARD-SLOT");
        defaultMetaCls = "owl:Class";
        changed = false;
    }

    protected Instance newFrame(String name, Cls type) {
        switch (type.getName()) {
            case "owl:Class": return new DefaultNamedCls(this, name);
            case "owl:ObjectProperty": return new DefaultObjectSlot(this, name);
            case "owl:DatatypeProperty": case "owl:AnnotationProperty": return new OWLSlot(this, name);
            case "owl:AllDifferent": return new AllDifferentInstance(this, name);
            default: return type.isMetaCls() || type.isA(":SLOT") ? super.newFrame(name, type) : new SimpleOWLInstance(this, name);
        }
    }

    protected Slot documentationSlot() { return getSlot("rdfs:comment"); }

    protected void ownSlotValueChanged(Frame frame, Slot slot) {
        super.ownSlotValueChanged(frame, slot);
        if (frame instanceof Restriction && (slot.getName().equals("owl:onProperty") || slot.getName().equals(((Restriction) frame).getPredicate())))
            fire(clsListeners, ClsListener::templateFacetValueChanged, new ClsEvent((Cls) frame, null, slot));
    }

    public Cls getRootCls() { return getCls("owl:Thing"); }
    public NamedCls getNamedCls(String name) { return getFrame(name) instanceof NamedCls ? (NamedCls) getFrame(name) : null; }
    public Collection getNamedClses() { return kind(NamedCls.class); }
    public Collection getOWLClses() { return kind(OWLCls.class); }
    public Collection getOWLSlots() { return kind(OWLSlot.class); }
    public Collection getAnnotationSlots() { return getCls("owl:AnnotationProperty").getDirectInstances(); }
    public Cls getObjectSlotMetaCls() { return getCls("owl:ObjectProperty"); }
    public Collection getAllowedClses(Slot slot) { return slot.getAllowedClses(); }
    public NamedCls createNamedCls(String name) { return (NamedCls) createCls(name, List.of(getRootCls())); }

    public ObjectSlot createObjectSlot(String name) {
        ObjectSlot s = (ObjectSlot) createInstance(name, getObjectSlotMetaCls());
        s.setValueType(ValueType.INSTANCE);
        return s;
    }

    public AllDifferentInstance createAllDifferent() { return (AllDifferentInstance) createInstance(uniqueName("@"), getCls("owl:AllDifferent")); }

    private <C extends AnonymousCls> C anonymous(BiFunction<KnowledgeBase, String, C> make) {
        C c = make.apply(this, uniqueName("@"));
        return created(c, getCls(c instanceof Restriction ? "owl:Restriction" : "owl:Class"));
    }

    public AllRestriction createAllRestriction() { return anonymous(AllRestriction::new); }
    public SomeRestriction createSomeRestriction() { return anonymous(DefaultSomeRestriction::new); }
    public HasRestriction createHasRestriction() { return anonymous(HasRestriction::new); }
    public CardiRestriction createCardiRestriction() { return anonymous(CardiRestriction::new); }
    public MinCardiRestriction createMinCardiRestriction() { return anonymous(MinCardiRestriction::new); }
    public MaxCardiRestriction createMaxCardiRestriction() { return anonymous(MaxCardiRestriction::new); }
    public UnionCls createUnionCls() { return anonymous(UnionCls::new); }
    public IntersectionCls createIntersectionCls() { return anonymous(IntersectionCls::new); }
    public ComplementCls createComplementCls() { return anonymous(ComplementCls::new); }
    public EnumerationCls createEnumerationCls() { return anonymous(EnumerationCls::new); }

    public SomeRestriction createSomeRestriction(Slot slot, OWLCls filler) {
        SomeRestriction r = createSomeRestriction();
        r.setRestrictedSlot(slot);
        r.setSomeCls(filler);
        return r;
    }

    public UnionCls createUnionCls(Collection clses) {
        UnionCls u = createUnionCls();
        for (Object c : clses) u.addOperand((OWLCls) c);
        return u;
    }

    public EnumerationCls createEnumerationCls(Collection instances) {
        EnumerationCls e = createEnumerationCls();
        e.setOwnSlotValues(getSlot("owl:oneOf"), instances);
        return e;
    }
}
