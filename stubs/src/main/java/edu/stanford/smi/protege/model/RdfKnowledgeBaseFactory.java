// Stand-in for the host editor's API: stores a frame knowledge base beside its project as RDF
// (RDF/XML through Apache Jena): one resource per user frame, typed by its class, with its own-slot
// values (several values as an RDF list, in order). Source key: rdf_file_name.
package edu.stanford.smi.protege.model;

import edu.stanford.smi.protege.util.PropertyList;
import java.io.*;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.*;
import org.apache.jena.rdf.model.*;
import org.apache.jena.vocabulary.RDF;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RdfKnowledgeBaseFactory implements KnowledgeBaseFactory {
    private static final String NS = "urn:kb#", KEY = "rdf_file_name";
    /** Slots whose values mirror others and are rebuilt on loading. */
    private static final Set<String> DERIVED = Set.of(":NAME", ":DIRECT-TYPE", ":DIRECT-SUBCLASSES", ":DIRECT-INSTANCES", ":DIRECT-DOMAIN");

    public KnowledgeBase createKnowledgeBase(Collection errors) { return new KnowledgeBase(); }

    public void loadKnowledgeBase(KnowledgeBase kb, PropertyList sources, Collection errors) {
        String file = sources.getString(KEY);
        if (file == null) return;
        Model m = ModelFactory.createDefaultModel();
        try (InputStream in = new FileInputStream(kb.getProject().resolve(file))) {
            m.read(in, NS, "RDF/XML");
        } catch (Exception e) {
            errors.add(e);
            return;
        }
        List<Statement> types = m.listStatements(null, RDF.type, (RDFNode) null).toList();
        for (boolean progress = true; progress; ) {  // each frame after its type
            progress = false;
            for (Iterator<Statement> i = types.iterator(); i.hasNext(); ) {
                Statement s = i.next();
                Cls type = kb.getCls(name(s.getResource()));
                if (type == null) continue;
                kb.createInstance(name(s.getSubject()), type);
                i.remove();
                progress = true;
            }
        }
        for (Statement s : m.listStatements().toList()) {
            Frame f = kb.getFrame(name(s.getSubject()));
            Slot slot = kb.getSlot(name(s.getPredicate()));
            if (f == null || slot == null) continue;
            List<RDFNode> nodes = s.getObject().isAnon() ? s.getObject().as(RDFList.class).asJavaList() : List.of(s.getObject());
            for (RDFNode n : nodes) {
                Object v = n.isLiteral() ? n.asLiteral().getValue() : kb.getFrame(name(n.asResource()));
                if (slot.name.equals(":DIRECT-SUPERCLASSES")) ((Cls) f).addDirectSuperclass((Cls) v);
                else if (slot.name.equals(":DIRECT-TEMPLATE-SLOTS")) ((Cls) f).addDirectTemplateSlot((Slot) v);
                else f.addOwnSlotValue(slot, v);
            }
        }
    }

    public void saveKnowledgeBase(KnowledgeBase kb, PropertyList sources, Collection errors) {
        String file = sources.getString(KEY);
        if (file == null) sources.setString(KEY, file = kb.getProject().getName() + ".rdf");
        Model m = ModelFactory.createDefaultModel();
        m.setNsPrefix("kb", NS);
        m.setNsPrefix("sys", NS + "%3A");
        for (Frame f : kb.frames.values()) {
            if (f.system) continue;
            Resource r = m.createResource(uri(f.name));
            r.addProperty(RDF.type, m.createResource(uri(((Instance) f).getDirectType().name)));
            f.values.forEach((slot, values) -> {
                if (values.isEmpty() || DERIVED.contains(slot.name)) return;
                List<RDFNode> nodes = new ArrayList<>();
                for (Object v : values)
                    nodes.add(v instanceof Frame ? m.createResource(uri(((Frame) v).name)) : v instanceof String ? m.createLiteral((String) v) : m.createTypedLiteral(v));
                r.addProperty(m.createProperty(uri(slot.name)), nodes.size() == 1 ? nodes.get(0) : m.createList(nodes.iterator()));
            });
        }
        try (OutputStream out = new FileOutputStream(kb.getProject().resolve(file))) {
            m.write(out, "RDF/XML-ABBREV");
        } catch (IOException e) {
            errors.add(e);
        }
    }

    private static String uri(String name) { return NS + URLEncoder.encode(name, UTF_8); }

    private static String name(Resource r) {
        return r.isURIResource() && r.getURI().startsWith(NS) ? URLDecoder.decode(r.getURI().substring(NS.length()), UTF_8) : null;
    }
}
