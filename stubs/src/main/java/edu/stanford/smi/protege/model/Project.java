// Stand-in for the host editor's API: a project: its file (a Java properties file of the stand-in's
// own, see README), its sources, its knowledge base made by the factory the sources name, listeners.
package edu.stanford.smi.protege.model;

import edu.stanford.smi.protege.event.ProjectEvent;
import edu.stanford.smi.protege.event.ProjectListener;
import edu.stanford.smi.protege.ui.InstanceDisplay;
import edu.stanford.smi.protege.util.PropertyList;
import edu.stanford.smi.protege.widget.ClsWidget;
import edu.stanford.smi.protege.widget.FormWidget;
import java.io.*;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.swing.JFrame;

public class Project {
    private final PropertyList sources = new PropertyList();
    private final List<ProjectListener> listeners = new ArrayList<>();
    private final Map<Cls, ClsWidget> designForms = new HashMap<>();
    private KnowledgeBase kb;
    private KnowledgeBaseFactory factory;
    private URI uri;

    private Project() {}

    /** Opens a project file; problems are added to errors. */
    public Project(String path, Collection errors) {
        setProjectFilePath(path);
        try (Reader r = new FileReader(path)) {
            sources.load(r);
            String f = sources.getString("factory_class_name");
            createDomainKnowledgeBase((KnowledgeBaseFactory) Class.forName(f == null ? RdfKnowledgeBaseFactory.class.getName() : f)
                .getDeclaredConstructor().newInstance(), errors, true);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    public static Project createNewProject(KnowledgeBaseFactory factory, Collection errors) {
        Project p = new Project();
        if (factory != null) p.createDomainKnowledgeBase(factory, errors, false);
        return p;
    }

    /** Makes the knowledge base through the factory, loading it from the sources when asked. */
    public void createDomainKnowledgeBase(KnowledgeBaseFactory f, Collection errors, boolean load) {
        factory = f;
        sources.setString("factory_class_name", f.getClass().getName());
        kb = f.createKnowledgeBase(errors);
        kb.project = this;
        if (load) f.loadKnowledgeBase(kb, sources, errors);
        kb.changed = false;
    }

    public KnowledgeBase getKnowledgeBase() { return kb; }
    public PropertyList getSources() { return sources; }
    public URI getProjectURI() { return uri; }
    public void setProjectURI(URI uri) { this.uri = uri; }
    public void setProjectFilePath(String path) { uri = path == null ? null : new File(path).getAbsoluteFile().toURI(); }
    public boolean isDirty() { return kb != null && kb.changed; }
    public void addProjectListener(ProjectListener l) { listeners.add(l); }

    public String getName() {
        if (uri == null) return "untitled";
        String n = new File(uri.getPath()).getName();
        return n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n;
    }

    /** A source file name: a file URI, an absolute path, or a path relative to the project file. */
    public File resolve(String name) {
        if (name.startsWith("file:")) return new File(URI.create(name));
        File f = new File(name);
        return f.isAbsolute() || uri == null ? f : new File(new File(uri.getPath()).getParentFile(), name);
    }

    /** Saves the knowledge base through its factory, then the project file; fires projectSaved. */
    public void save(Collection errors) {
        int before = errors.size();
        factory.saveKnowledgeBase(kb, sources, errors);
        try {
            StringWriter w = new StringWriter();
            sources.store(w, null);
            List<String> lines = new ArrayList<>(List.of(w.toString().split("\\R")));
            lines.removeIf(l -> l.startsWith("#"));
            Collections.sort(lines);
            lines.add(0, "# project of the host editor stand-in");
            Files.write(Path.of(uri.getPath()), lines);
        } catch (IOException e) {
            errors.add(e);
        }
        if (errors.size() > before) return;
        kb.changed = false;
        new ArrayList<>(listeners).forEach(l -> l.projectSaved(new ProjectEvent(this)));
    }

    /** The form of a class, with the slot widgets the project file chooses. */
    public ClsWidget getDesignTimeClsWidget(Cls cls) {
        return designForms.computeIfAbsent(cls, c -> new FormWidget(this, c, null));
    }

    /** Shows a frame's form in a window of its own. */
    public JFrame show(String frameName) {
        InstanceDisplay d = new InstanceDisplay(this, true, false);
        d.setInstance(kb.getInstance(frameName));
        JFrame f = new JFrame(frameName);
        f.add(d);
        f.pack();
        f.setVisible(true);
        return f;
    }
}
