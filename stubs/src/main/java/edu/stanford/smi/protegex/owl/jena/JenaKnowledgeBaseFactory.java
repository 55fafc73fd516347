// Stand-in for the host editor's OWL layer: makes OWL knowledge bases and reads and writes them as
// OWL files (RDF/XML) through Apache Jena: classes with subclass, equivalent and disjoint axioms,
// restrictions, union, intersection, complement and enumerated classes, object, datatype and
// annotation properties with domain, range and functionality, individuals with their values,
// owl:AllDifferent. Source key: owl_file_name (file URI, or a path relative to the project file).
package edu.stanford.smi.protegex.owl.jena;

import edu.stanford.smi.protege.model.*;
import edu.stanford.smi.protege.util.PropertyList;
import edu.stanford.smi.protegex.owl.model.*;
import java.io.*;
import java.util.*;
import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.*;
import org.apache.jena.vocabulary.*;

public class JenaKnowledgeBaseFactory implements KnowledgeBaseFactory {
    private static final String KEY = "owl_file_name";
    /**
     * Only these XSD datatypes map to value types in this stub; the host editor's OWL layer also
     * supports others, such as xsd:double and xsd:date, whose literals value() here keeps as their
     * lexical strings.
     */
    private static final String[][] TYPES = {{"string", "STRING"}, {"int", "INTEGER"}, {"integer", "INTEGER"}, {"float", "FLOAT"}, {"boolean", "BOOLEAN"}};

    public KnowledgeBase createKnowledgeBase(Collection errors) { return new OWLKnowledgeBase(); }

    public void loadKnowledgeBase(KnowledgeBase kb, PropertyList sources, Collection errors) {
        String file = sources.getString(KEY);
        if (file == null) return;
        File f = kb.getProject().resolve(file);
        Model m = ModelFactory.createDefaultModel();
        try (InputStream in = new FileInputStream(f)) {
            m.read(in, f.toURI().toString(), "RDF/XML");
            new Rdf((OWLKnowledgeBase) kb, m).read();
        } catch (Exception e) {
            errors.add(e);
        }
    }

    public void saveKnowledgeBase(KnowledgeBase kb, PropertyList sources, Collection errors) {
        String file = sources.getString(KEY);
        if (file == null) sources.setString(KEY, file = kb.getProject().getName() + ".owl");
        Model m = ModelFactory.createDefaultModel();
        new Rdf((OWLKnowledgeBase) kb, m).write();
        try (OutputStream out = new FileOutputStream(kb.getProject().resolve(file))) {
            m.write(out, "RDF/XML-ABBREV");
        } catch (IOException e) {
            errors.add(e);
        }
    }

    /** One reading or writing of a knowledge base from or into a Jena model. */
    private static class Rdf {
        private final OWLKnowledgeBase kb;
        private final Model m;
        private final Map<Object, Object> anonymous = new HashMap<>();

        Rdf(OWLKnowledgeBase kb, Model m) {
            this.kb = kb;
            this.m = m;
        }

        String name(RDFNode n) {
            String uri = n.asResource().getURI();
            if (uri.startsWith(kb.namespace)) return uri.substring(kb.namespace.length());
            for (Map.Entry<String, String> p : kb.prefixes.entrySet())
                if (uri.startsWith(p.getValue())) return p.getKey() + ":" + uri.substring(p.getValue().length());
            return uri;
        }

        String uri(String name) {
            int i = name.indexOf(':');
            return i > 0 && kb.prefixes.containsKey(name.substring(0, i)) ? kb.prefixes.get(name.substring(0, i)) + name.substring(i + 1)
                : name.contains("://") ? name : kb.namespace + name;
        }

        List<Resource> subjects(Resource type) { return m.listSubjectsWithProperty(RDF.type, type).toList(); }
        List<RDFNode> objects(Resource r, Property p) { return m.listObjectsOfProperty(r, p).toList(); }

        ValueType valueType(RDFNode n) {
            for (String[] t : TYPES) if (n.isURIResource() && n.asResource().getURI().equals(XSD.NS + t[0])) return ValueType.valueOf(t[1]);
            return null;
        }

        Object value(RDFNode n) {
            if (!n.isLiteral()) return kb.getFrame(name(n));
            Object v = n.asLiteral().getValue();
            return v instanceof String || v instanceof Integer || v instanceof Float || v instanceof Boolean ? v : n.asLiteral().getLexicalForm();
        }

        /**
         * This stub does not follow owl:imports when reading, whereas the host editor's OWL layer
         * also loads the ontologies that a file imports.
         */
        void read() {
            subjects(OWL.Ontology).forEach(o -> kb.ontologyURI = o.getURI());
            String ns = m.getNsPrefixURI("");
            if (ns == null && kb.ontologyURI != null) ns = kb.ontologyURI + "#";
            if (ns != null) kb.namespace = ns;
            m.getNsPrefixMap().forEach((p, u) -> { if (!p.isEmpty()) kb.prefixes.putIfAbsent(p, u); });
            List<Resource> named = new ArrayList<>(subjects(OWL.Class));
            named.removeIf(r -> !r.isURIResource());
            for (Resource r : named) cls(r);
            for (String t : new String[] {"ObjectProperty", "DatatypeProperty", "AnnotationProperty"})
                for (Resource r : subjects(m.createResource(OWL.NS + t)))
                    if (kb.getFrame(name(r)) == null) {
                        if (t.startsWith("Object")) kb.createObjectSlot(name(r));
                        else kb.createInstance(name(r), kb.getCls("owl:" + t));
                    }
            for (Statement s : m.listStatements(null, RDF.type, (RDFNode) null).toList()) {
                String type = s.getObject().isURIResource() ? s.getResource().getURI() : OWL.NS;
                if (s.getSubject().isURIResource() && kb.getFrame(name(s.getSubject())) == null
                    && !type.startsWith(OWL.NS) && !type.startsWith(RDF.uri) && !type.startsWith(RDFS.uri))
                    kb.createInstance(name(s.getSubject()), cls(s.getObject()));
            }
            for (Object o : kb.getOWLSlots()) {
                OWLSlot p = (OWLSlot) o;
                Resource r = m.createResource(uri(p.getName()));
                for (RDFNode d : objects(r, RDFS.domain)) cls(d).addDirectTemplateSlot(p);
                List<Object> range = new ArrayList<>();
                for (RDFNode t : objects(r, RDFS.range)) {
                    if (valueType(t) != null) p.setValueType(valueType(t));
                    else range.add(cls(t));
                }
                if (!range.isEmpty()) p.setAllowedClses(range);
                if (r.hasProperty(RDF.type, OWL.FunctionalProperty)) p.setAllowsMultipleValues(false);
            }
            for (Resource r : named)  // named superclasses first, then owl:Thing for the classes without one
                for (RDFNode o : objects(r, RDFS.subClassOf)) if (o.isURIResource()) cls(r).addDirectSuperclass(cls(o));
            for (Object c : kb.getNamedClses())
                if (c != kb.getRootCls() && ((Cls) c).getDirectSuperclassCount() == 0) ((Cls) c).addDirectSuperclass(kb.getRootCls());
            for (Resource r : named) {
                NamedCls c = (NamedCls) cls(r);
                for (RDFNode o : objects(r, RDFS.subClassOf)) if (!o.isURIResource()) c.addDirectSuperclass(cls(o));
                for (RDFNode o : objects(r, OWL.equivalentClass)) c.addEquivalentClass(cls(o));
                for (RDFNode o : objects(r, OWL.disjointWith)) c.addDisjointClass(cls(o));
            }
            for (Statement s : m.listStatements().toList()) {
                Frame f = s.getSubject().isURIResource() ? kb.getFrame(name(s.getSubject())) : null;
                Slot p = kb.getSlot(name(s.getPredicate()));
                if (f != null && p instanceof OWLSlot) f.addOwnSlotValue(p, value(s.getObject()));
            }
            for (Resource r : subjects(OWL.AllDifferent)) {
                AllDifferentInstance a = kb.createAllDifferent();
                for (RDFNode n : r.getPropertyResourceValue(OWL.distinctMembers).as(RDFList.class).asJavaList())
                    a.addDistinctMember((SimpleOWLInstance) value(n));
            }
        }

        /** The class a node stands for; named classes are made on first mention. */
        OWLCls cls(RDFNode n) {
            if (n.isURIResource()) {
                Cls c = kb.getCls(name(n));
                return (OWLCls) (c != null ? c : kb.createCls(name(n), List.of()));
            }
            Resource r = n.asResource();
            OWLCls c = (OWLCls) anonymous.get(r);
            if (c != null) return c;
            if (r.hasProperty(OWL.onProperty)) {
                Restriction x = r.hasProperty(OWL.someValuesFrom) ? kb.createSomeRestriction() : r.hasProperty(OWL.allValuesFrom) ? kb.createAllRestriction()
                    : r.hasProperty(OWL.hasValue) ? kb.createHasRestriction() : r.hasProperty(OWL.cardinality) ? kb.createCardiRestriction()
                    : r.hasProperty(OWL.minCardinality) ? kb.createMinCardiRestriction() : kb.createMaxCardiRestriction();
                x.setRestrictedSlot(kb.getSlot(name(r.getPropertyResourceValue(OWL.onProperty))));
                RDFNode f = r.getProperty(m.createProperty(uri(x.getPredicate()))).getObject();
                x.setFiller(x instanceof HasRestriction ? value(f) : f.isLiteral() ? (Object) f.asLiteral().getInt()
                    : valueType(f) != null ? valueType(f) : cls(f));
                c = x;
            } else if (r.hasProperty(OWL.oneOf)) {
                List<Object> values = new ArrayList<>();
                for (RDFNode v : r.getPropertyResourceValue(OWL.oneOf).as(RDFList.class).asJavaList()) values.add(value(v));
                c = kb.createEnumerationCls(values);
            } else {
                LogicalCls l = r.hasProperty(OWL.unionOf) ? kb.createUnionCls() : r.hasProperty(OWL.intersectionOf) ? kb.createIntersectionCls() : kb.createComplementCls();
                RDFNode o = r.getProperty(m.createProperty(uri(l.getPredicate()))).getObject();
                for (RDFNode op : l instanceof ComplementCls ? List.of(o) : o.as(RDFList.class).asJavaList()) l.addOperand(cls(op));
                c = l;
            }
            anonymous.put(r, c);
            return c;
        }

        void write() {
            m.setNsPrefixes(kb.prefixes);
            m.setNsPrefix("", kb.namespace);
            if (kb.ontologyURI != null) m.createResource(kb.ontologyURI).addProperty(RDF.type, OWL.Ontology);
            for (Object o : kb.getOWLSlots()) {
                OWLSlot s = (OWLSlot) o;
                if (s.isSystem()) continue;
                Resource r = (Resource) node(s);
                r.addProperty(RDF.type, (Resource) node(s.getDirectType()));
                if (!s.getAllowsMultipleValues()) r.addProperty(RDF.type, OWL.FunctionalProperty);
                for (Object d : s.getDirectDomain()) r.addProperty(RDFS.domain, node(d));
                for (Object c : s.getAllowedClses()) r.addProperty(RDFS.range, node(c));
                if (s.getDirectType().getName().equals("owl:DatatypeProperty") && s.getValueType() != ValueType.ANY) r.addProperty(RDFS.range, node(s.getValueType()));
                values(s, r);
            }
            for (Object o : kb.getNamedClses()) {
                NamedCls c = (NamedCls) o;
                Resource r = (Resource) node(c);
                if (!c.isSystem()) {
                    r.addProperty(RDF.type, OWL.Class);
                    Collection eq = c.getEquivalentClasses();
                    for (Object s : c.getDirectSuperclasses()) if (s != kb.getRootCls() && !eq.contains(s)) r.addProperty(RDFS.subClassOf, node(s));
                    for (Object e : c.getOwnSlotValues(kb.getSlot("owl:equivalentClass"))) r.addProperty(OWL.equivalentClass, node(e));
                    for (Object d : c.getDisjointClasses()) r.addProperty(OWL.disjointWith, node(d));
                    values(c, r);
                }
                for (Object i : c.getDirectInstances()) {
                    if (!(i instanceof SimpleOWLInstance)) continue;
                    ((Resource) node(i)).addProperty(RDF.type, r);
                    values((Frame) i, (Resource) node(i));
                }
            }
            for (Object a : kb.getCls("owl:AllDifferent").getDirectInstances())
                m.createResource(OWL.AllDifferent).addProperty(OWL.distinctMembers, list(((AllDifferentInstance) a).getDistinctMembers()));
        }

        void values(Frame f, Resource r) {
            for (Object s : kb.getOWLSlots())
                for (Object v : f.getOwnSlotValues((Slot) s)) r.addProperty(m.createProperty(uri(((Slot) s).getName())), node(v));
        }

        RDFList list(Collection values) {
            List<RDFNode> nodes = new ArrayList<>();
            for (Object v : values) nodes.add(node(v));
            return m.createList(nodes.iterator());
        }

        RDFNode node(Object v) {
            if (v instanceof AnonymousCls) return (RDFNode) anonymous.computeIfAbsent(v, x -> anonymous((AnonymousCls) x));
            if (v instanceof Frame) return m.createResource(uri(((Frame) v).getName()));
            if (v instanceof ValueType)
                for (String[] t : TYPES) if (t[1].equals(((ValueType) v).name())) return m.createResource(XSD.NS + t[0]);
            return v instanceof String ? m.createLiteral((String) v) : m.createTypedLiteral(v);
        }

        Resource anonymous(AnonymousCls c) {
            Resource r = m.createResource(c instanceof Restriction ? OWL.Restriction : OWL.Class);
            Property p = m.createProperty(uri(c.getPredicate()));
            Collection values = c.getOwnSlotValues(kb.getSlot(c.getPredicate()));
            if (c instanceof Restriction) {
                r.addProperty(OWL.onProperty, node(((Restriction) c).getRestrictedSlot()));
                for (Object f : values)
                    r.addProperty(p, f instanceof Integer && !(c instanceof HasRestriction)
                        ? m.createTypedLiteral(f.toString(), XSDDatatype.XSDnonNegativeInteger) : node(f));
            } else if (c instanceof ComplementCls) {
                for (Object o : values) r.addProperty(p, node(o));
            } else r.addProperty(p, list(values));
            return r;
        }
    }
}
