/*
 * Tests the diagram panel on an OWL knowledge base by building the panel without its own
 * constructor. It checks that the knowledge base is drawn into the shown document, that
 * knowledge-base edits add, rename and remove class boxes, that editing a box renames its class,
 * and that a saved diagram is read back. Each test starts from setUp's project, which holds Pizza
 * and its subclass Margherita, and from the default display configuration. Each startPanel call
 * gives a new panel on that project, so a second call acts as reopening the project.
 */
package app.display;

import static org.junit.jupiter.api.Assertions.*;

import app.jgo.fields.NotifyingText;
import app.ui.resources.document.ProjectHost;
import app.ui.resources.registry.ClassRegistry;
import app.uml.classnode.ClassNode;
import app.uml.classnode.OperatorNode;

import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protegex.owl.jena.JenaKnowledgeBaseFactory;
import edu.stanford.smi.protegex.owl.model.NamedCls;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;
import edu.stanford.smi.protegex.owl.model.UnionCls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The diagram panel on a project's OWL knowledge base: drawing, the knowledge-base listeners,
 * the registry and the saved diagram.
 */
class DiagramSyncTest {

    Project project;
    OWLKnowledgeBase kb;

    /**
     * The display configuration is static and shared, so it is reset to the default before each
     * test to keep a change made by one test from reaching the next.
     */
    @BeforeEach
    void setUp() {
        project = Project.createNewProject(new JenaKnowledgeBaseFactory(), new ArrayList());
        kb = (OWLKnowledgeBase) project.getKnowledgeBase();
        NamedCls pizza = kb.createNamedCls("Pizza");
        kb.createCls("Margherita", List.of(pizza));
        DisplayConfig.setCurrentConfig(DisplayConfig.getDefaultConfig());
    }

    /**
     * The panel's constructor stops at the hidden layout positions (the text viewer of the main
     * tool bar, then initUI), so the panel is built here through JPanel's constructor and given
     * the host, view and option bar that initUI gives it; initialize() then runs as the tab runs it.
     */
    static OwlDiagramPanel startPanel(Project project) throws Exception {
        // newConstructorForSerialization yields a constructor that allocates an OwlDiagramPanel
        // but runs only JPanel's no-argument constructor, so none of OwlDiagramPanel's own
        // constructors or field initialisers run, and every field the panel needs must be set by
        // hand below.
        Constructor<?> c = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(OwlDiagramPanel.class, JPanel.class.getDeclaredConstructor());
        OwlDiagramPanel panel = (OwlDiagramPanel) c.newInstance();
        ProjectHost host = new ProjectHost();
        host.setup(project);
        set(panel, "projectHost", host);
        set(panel, "diagramView", new DiagramView());
        set(panel, "viewOptionBar", new OptionToolBar(panel));
        panel.initialize();
        return panel;
    }

    /**
     * The field is looked up on OwlDiagramPanel itself, so only fields declared there can be set;
     * an inherited field throws NoSuchFieldException.
     */
    static void set(Object o, String field, Object value) throws Exception {
        Field f = OwlDiagramPanel.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    /**
     * An entry that is not a ClassNode, such as an operator box, fails the cast; a null from the
     * registry passes through as null.
     */
    static ClassNode node(OwlDiagramPanel panel, String name) {
        return (ClassNode) panel.getClassRegistry().get(name);
    }

    @Test
    void drawsTheKnowledgeBaseIntoTheShownDocument() throws Exception {
        OwlDiagramPanel panel = startPanel(project);

        ClassRegistry shown = ((DiagramDocument) panel.getDiagramView().getDocument()).getRegistry();
        assertSame(shown, panel.getClassRegistry());
        assertTrue(node(panel, "Margherita").hasInheritanceLink(node(panel, "Pizza")));
        assertSame(panel.getDiagramView().getDocument(), node(panel, "Pizza").getDocument());
    }

    @Test
    void knowledgeBaseChangesDrawRenameAndRemoveClassNodes() throws Exception {
        OwlDiagramPanel panel = startPanel(project);

        // Creating the class in the knowledge base must draw its box at once, with no call to the
        // panel in between.
        Cls topping = kb.createNamedCls("Topping");
        ClassNode drawn = node(panel, "Topping");
        assertSame(panel.getDiagramView().getDocument(), drawn.getDocument());

        // Renaming keeps the same box object and only moves its registry key from the old name to
        // the new one.
        topping.setName("Cheese");
        assertFalse(panel.getClassRegistry().has("Topping"));
        assertSame(drawn, node(panel, "Cheese"));
        assertEquals("Cheese", drawn.getName());

        // A deleted class's box leaves the document, so its getDocument turns null, and the name
        // is free again: creating the class anew draws a new box.
        kb.deleteCls(topping);
        assertNull(drawn.getDocument());
        assertFalse(panel.getClassRegistry().has("Cheese"));

        kb.createNamedCls("Cheese");
        assertNotNull(node(panel, "Cheese").getDocument());
    }

    @Test
    void editingTheNameOfAStartUpBoxRenamesTheClass() throws Exception {
        OwlDiagramPanel panel = startPanel(project);

        // Item 0 of a class box is its name text; doEndEdit ends the edit as the canvas would,
        // which is what sends the new name to the knowledge base.
        NotifyingText name = (NotifyingText) node(panel, "Pizza").getItem(0);
        name.setText("Pie");
        name.doEndEdit();

        assertNull(kb.getCls("Pizza"));
        assertNotNull(kb.getCls("Pie"));
        assertTrue(panel.getClassRegistry().has("Pie"));
    }

    @Test
    void savedDiagramKeepsRegistryAndNameCounter(@TempDir Path dir) throws Exception {
        // The project file path decides where ProjectSaveListener writes the diagram, so it is
        // pointed into the test's temporary directory.
        project.setProjectFilePath(new File(dir.toFile(), "pizza.pprj").getPath());
        OwlDiagramPanel panel = startPanel(project);
        // The new box is given no name, so it gets a generated one; the box added after reopening
        // must get a different name, which only holds if the name counter was saved with the
        // diagram.
        ClassNode box = new ClassNode();
        box.initialize();
        panel.addToModel(box);
        new ProjectSaveListener(panel, project).projectSaved(null);

        OwlDiagramPanel reopened = startPanel(project);
        assertNotSame(panel.getDiagramView().getDocument(), reopened.getDiagramView().getDocument());
        assertTrue(reopened.getClassRegistry().has("Margherita"));
        assertTrue(reopened.getClassRegistry().has(box.getName()));
        ClassNode next = new ClassNode();
        next.initialize();
        reopened.addToModel(next);
        assertNotEquals(box.getName(), next.getName());
    }

    @Test
    void unionWithANamedSuperclassIsDrawnAndDeletingItsOperandLinkDropsTheOperand() throws Exception {
        NamedCls pizza = (NamedCls) kb.getCls("Pizza");
        // The union refers to Pizza both as an operand and as its direct superclass; the loop
        // below keeps the last link on the operator box's port whose to-port belongs to the Pizza
        // box.
        UnionCls union = kb.createUnionCls(List.of(pizza, kb.getCls("Margherita")));
        union.addDirectSuperclass(pizza);
        OwlDiagramPanel panel = startPanel(project);

        OperatorNode op = (OperatorNode) panel.getClassRegistry().get(union.getName());
        JGoLink toPizza = null;
        for (JGoListPosition pos = op.getPort().getFirstLinkPos(); pos != null; pos = op.getPort().getNextLinkPos(pos))
            if (op.getPort().getLinkAtPos(pos).getToPort().getParentNode() == node(panel, "Pizza")) toPizza = op.getPort().getLinkAtPos(pos);
        // Deleting that one link must take Pizza out of the operands while leaving Margherita in.
        panel.deleteFromModel(toPizza);

        assertFalse(union.getOperands().contains(pizza));
        assertTrue(union.getOperands().contains(kb.getCls("Margherita")));
    }

    @Test
    void diagramFileHoldingOtherClassesIsNotOpenedAndTheKnowledgeBaseIsDrawn(@TempDir Path dir) throws Exception {
        project.setProjectFilePath(new File(dir.toFile(), "pizza.pprj").getPath());
        new ProjectSaveListener(startPanel(project), project).projectSaved(null);
        // The first entry of the directory listing is overwritten with a serialized File, a valid
        // object stream with the wrong content, so reopening must refuse it and draw from the
        // knowledge base instead.
        File saved = Files.list(dir).findFirst().get().toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saved))) {
            out.writeObject(new File("pizza.owl"));
        }

        OwlDiagramPanel reopened = startPanel(project);
        assertNotNull(node(reopened, "Pizza"));
        assertTrue(node(reopened, "Margherita").hasInheritanceLink(node(reopened, "Pizza")));
    }
}
