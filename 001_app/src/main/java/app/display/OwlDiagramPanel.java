/*
 * Keeps a JGo diagram and a Protégé OWL knowledge base in step inside a Swing panel that holds the
 * diagram view and three toolbars. After construction, initialize must be called. It loads a
 * diagram file saved next to the project, or else rebuilds the drawing from the knowledge base
 * through drawModel, and then registers listeners on the knowledge base. Canvas edits go through
 * doDrawObject and the doDraw methods into addToModel, and removals go through deleteFromModel;
 * both turn nodes and links into class, superclass, equivalence, disjointness and operand changes.
 * A ClassRegistry owned by the current DiagramDocument maps class names to nodes and is the shared
 * lookup both directions rely on.
 */
package app.display;

import app.uml.classnode.AnonymousClassNode;
import app.uml.classnode.ClassNode;
import app.uml.classnode.InstanceNode;
import app.uml.classnode.OperatorNode;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;
import diagram.links.DisjointLink;
import diagram.links.EquivalenceLink;
import diagram.links.InheritanceLink;
import diagram.links.OperandLink;
import diagram.links.PropertyLink;
import diagram.links.RestrictionLink;
import app.ui.resources.document.ProjectHost;
import app.ui.resources.registry.ClassRegistry;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLayer;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPort;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.model.ValueType;
import edu.stanford.smi.protegex.owl.model.AllRestriction;
import edu.stanford.smi.protegex.owl.model.CardiRestriction;
import edu.stanford.smi.protegex.owl.model.EnumerationCls;
import edu.stanford.smi.protegex.owl.model.HasRestriction;
import edu.stanford.smi.protegex.owl.model.IntersectionCls;
import edu.stanford.smi.protegex.owl.model.LogicalCls;
import edu.stanford.smi.protegex.owl.model.MaxCardiRestriction;
import edu.stanford.smi.protegex.owl.model.MinCardiRestriction;
import edu.stanford.smi.protegex.owl.model.NamedCls;
import edu.stanford.smi.protegex.owl.model.OWLCls;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;
import edu.stanford.smi.protegex.owl.model.OWLSlot;
import edu.stanford.smi.protegex.owl.model.Restriction;
import edu.stanford.smi.protegex.owl.model.SomeRestriction;
import edu.stanford.smi.protegex.owl.model.UnionCls;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Iterator;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Owns the view and its document. classRegistry and nameGenerator belong to whichever document is
 * current, so they are read again after openJGo in initialize and after setDocument in drawModel.
 */
public class  OwlDiagramPanel extends JPanel
{

    /**
     * Supplies the Protégé project. It may be null, and then getProtegeProject and getOWLKB return
     * null, so model updates are skipped and only the diagram changes.
     */
    private ProjectHost projectHost;
    private DiagramView diagramView;
    /**
     * Name-to-node map taken from the current DiagramDocument. It stays null until initialize
     * assigns it, so addToModel, drawModel and the draw helpers need initialize to have run first.
     */
    private ClassRegistry classRegistry;
    /**
     * Source of fresh names for classes the user draws. It is read from the same document as
     * classRegistry.
     */
    private NameGenerator nameGenerator;

    private MainToolBar propertyBar;
    private DrawToolBar drawingBar;
    private OptionToolBar viewOptionBar;
    private ContextMenus popupMenus;
    /**
     * Listener handed to ClassNode and AnonymousClassNode objects as they are loaded, drawn or
     * rebuilt. It is created in initialize only when a knowledge base exists; otherwise null is
     * what gets attached.
     */
    private ClassNodeChangeHandler nodeListener;
    public static boolean verbose;

    /**
     * Builds the UI and attaches the project listener at once, but the diagram stays empty and the
     * registry unset until initialize is called.
     */
    public OwlDiagramPanel(ProjectHost host) {
        super();

        projectHost = host;
        initUI();
        saveDiagramWithProject();
    }

    /**
     * Returns null when no host was given; callers check for this before doing any model work.
     */
    public edu.stanford.smi.protege.model.Project getProtegeProject() {
        if (projectHost != null)
            return projectHost.getProject();

        return null;
    }

    public DiagramView getDiagramView() {
        return diagramView;
    }

    public ContextMenus getPopupMenus() { return popupMenus; }

    public DrawToolBar getDrawingBar() { return drawingBar; }

    public OptionToolBar getViewOptionBar() { return viewOptionBar; }

    public ClassRegistry getClassRegistry() { return classRegistry; }

    public void setClassTreeVisible(boolean visible) {
        if (projectHost != null) projectHost.setClassTreeVisible(visible);
    }

    /**
     * Casts the project's knowledge base to the OWL type, so a project holding another kind of
     * knowledge base would fail the cast. Returns null when there is no project.
     */
    private OWLKnowledgeBase getOWLKB() {

        if (getProtegeProject() != null)
            return (OWLKnowledgeBase) getProtegeProject().getKnowledgeBase();

        return null;
    }

    /**
     * Creates the view, toolbars and context menus, then places them in the BorderLayout using
     * position strings produced by decodeString. Each toolbar and the menus receive this panel so
     * they can call back into it.
     */
    private void initUI() {
        setLayout(new BorderLayout());

        diagramView = new DiagramView();
        propertyBar = new MainToolBar(this);
        drawingBar = new DrawToolBar(this);
        viewOptionBar = new OptionToolBar(this);
        popupMenus = new ContextMenus(this);

        add(diagramView, decodeString(""));
        add(propertyBar, decodeString(""));
        add(drawingBar, decodeString(""));
        add(viewOptionBar, decodeString(""));

        // Mouse events on the canvas and view events are sent back to this panel through these two
        // listeners.
        diagramView.getCanvas().addMouseListener(new PopupMouseListener(this));
        diagramView.addViewListener(new DiagramViewListener(this));
    }

    /**
     * Registers a listener that gets this panel together with the project. Nothing is registered
     * when there is no project.
     */
    private void saveDiagramWithProject() {

        Project project = getProtegeProject();

        if (project != null)
            project.addProjectListener(new ProjectSaveListener(this, project));
    }

    /**
     * Must run once after construction, and its steps run in a fixed order. nodeListener is
     * created before loadJGoFile, so loaded ClassNodes receive it. The registry, name generator
     * and configuration are then read from whichever document is current after loading. drawModel
     * runs only when no file was loaded, and the knowledge base listeners are added last.
     */
    public void initialize() {
        Project project = getProtegeProject();

        updateTitle();

        // Without a knowledge base, nodeListener stays null.
        if (getOWLKB() != null) nodeListener = new ClassNodeChangeHandler(getOWLKB());
        boolean newFile = loadJGoFile(project);

        // Whether openJGo replaced the document or the constructor's document is still in place,
        // the registry and name generator must come from this one.
        DiagramDocument document = (DiagramDocument) diagramView.getDocument();
        classRegistry = document.getRegistry();
        nameGenerator = document.getClassNameGenerator();

        // The document's stored display settings become the global current configuration, which
        // configurationChanged reads back later.
        DisplayConfig.setCurrentConfig(document.getConfiguration());

        /* If no JGo file was loaded, draw the diagram from the KB */
        if (newFile) drawModel();

        /* Model Listeners */
        if (getOWLKB() != null) {
            getOWLKB().addClsListener(new OwlClassEventListener(this));
            getOWLKB().addKnowledgeBaseListener(new KnowledgeBaseSyncListener(this));
            getOWLKB().addFrameListener(new OwlFrameListener(this, getOWLKB()));
        }
    }

    /*
    * Returns false if a saved diagram file was loaded, true otherwise.
    */
    private boolean loadJGoFile(Project project) {

        // The file path is the project URI's path with the project name and a decoded suffix
        // appended directly, with no separator inserted. For example, path /work/ and name pizza
        // give /work/pizza followed by the suffix.
        if (project != null && project.getProjectURI() != null) {
            URI uri = project.getProjectURI();
            String name = project.getName();

            // uri is already known to be non-null here; only name may still be null.
            if (uri != null && name != null) {
                File file = new File(uri.getPath()+ name + decodeString(""));

                // A missing file falls through to return true, so initialize draws the diagram
                // from the knowledge base.
                if (file.exists()) {

                    JGoObject aObj;
                    JGoDocument doc;

                    try {
                        getDiagramView().openJGo(file);
                        doc = getDiagramView().getDocument();
                        JGoListPosition pos = doc.getFirstObjectPos();

                        // Walks every top-level object of the loaded document. The next position
                        // is taken before the current object is used, and each ClassNode gets the
                        // current nodeListener.
                        while (pos != null) {

                            aObj = doc.getObjectAtPos(pos);
                            pos = doc.getNextObjectPos(pos);

                            if (aObj instanceof ClassNode) {
                                ((ClassNode) aObj).setNodeListener(nodeListener);
                            }
                        }

                        // Returning false tells initialize to keep the loaded layout and skip
                        // drawModel.
                        return false;
                    }
                    catch (IOException ex) {
                        // A read failure is treated like a missing file, so the diagram is rebuilt
                        // from the knowledge base.
                        return true;
                    }
                }
            }
        }

        return true;
    }

    public void updateViewOptionBar() {
        if (viewOptionBar != null) viewOptionBar.updateButtonStatus();
    }

    /**
     * Builds the view title from the zoom percentage and, when a knowledge base exists, from
     * counts of named classes and OWL slots. The scale is truncated by the int cast, so 0.756
     * gives 75.
     */
    public void updateTitle() {
        int scale = (int)(diagramView.getScale() * 100);
        String title = decodeString("") + scale + decodeString("");

        getProtegeProject();
        if (getOWLKB() != null) {
            int clsCount = getOWLKB().getNamedClses().size();
            int slotCount = getOWLKB().getOWLSlots().size() - 2;  //built-in slots are not counted
            title += decodeString("") + clsCount + decodeString("") + slotCount;
        }

        diagramView.setTitle(title);
    }

    /**
     * Handles a canvas click according to the current drawing mode. Node modes draw at the point
     * and then reset the toolbar to default mode, so each tool selection places one object. The
     * three link modes only reset the mode here and create nothing. Default and pan modes do
     * nothing.
     */
    public void doDrawObject(Point p) {

        switch (diagramView.getDrawingStatus()) {

            case DiagramView.MODE_DEFAULT:
            case DiagramView.MODE_PAN:
                break;

            case DiagramView.MODE_NAMED_CLASS:
                doDrawClass(p);
                drawingBar.setDefaultMode();
                break;

            case DiagramView.MODE_ANONYMOUS_CLASS:
                doDrawAnonymousClass(p);
                drawingBar.setDefaultMode();
                break;

            case DiagramView.MODE_INHERITANCE_LINK:
            case DiagramView.MODE_EQUIVALENCE_LINK:
            case DiagramView.MODE_DISJOINT_LINK:
                drawingBar.setDefaultMode();
                break;

            case DiagramView.MODE_UNION:
                doDrawClassExpr(p, OperatorNode.UNION);
                drawingBar.setDefaultMode();
                break;

            case DiagramView.MODE_INTERSECTION:
                doDrawClassExpr(p, OperatorNode.INTERSECTION);
                drawingBar.setDefaultMode();
                break;

            case DiagramView.MODE_COMPLEMENT:
                doDrawClassExpr(p, OperatorNode.COMPLEMENT);
                drawingBar.setDefaultMode();
                break;

            case DiagramView.MODE_ONE_OF:
                doDrawClassExpr(p, OperatorNode.ONE_OF);
                drawingBar.setDefaultMode();
                break;
        }
    }

    /**
     * Places a new ClassNode with its top-left at the click point, converted from view to document
     * coordinates. addToModel then names it, registers it and creates the matching named class.
     */
    public void doDrawClass(Point p) {
        ClassNode node = new ClassNode();
        node.initialize();
        node.setTopLeft(diagramView.viewToDocCoords(p));
        diagramView.addObject(node);

        addToModel(node);
    }

    /**
     * Places an InstanceNode 200 units to the right of and below the base node, so a base at (40,
     * 60) puts it at (240, 260). It takes the base node's prefix and name as its base and the
     * instance string as its own prefix. An inheritance link to the base is added when one is
     * returned. Finally the node is selected and scrolled into view.
     */
    public void doDrawInstance(ClassNode baseNode, String instance) {

        InstanceNode instNode = new InstanceNode();

        instNode.initialize();
        instNode.setBasePrefix(baseNode.getPrefix());
        instNode.setBaseName(baseNode.getName());
        instNode.setPrefix(instance);
        instNode.setTopLeft(baseNode.getTopLeft().x+200, baseNode.getTopLeft().y+200);

        diagramView.addObject(instNode);
        InheritanceLink link = instNode.addInheritanceLink(baseNode);
        if (link != null) diagramView.addObject(link);

        // addToModel attaches the listener and returns early if the node reports itself as an
        // instance, so in that case no class is named or created.
        addToModel(instNode);
        diagramView.selectObject(instNode);
        diagramView.scrollRectToVisible(instNode.getBoundingRect());
    }

    /**
     * Places an anonymous node at the click and attaches the listener. This method only changes
     * the diagram and does not call addToModel.
     */
    private void doDrawAnonymousClass(Point p) {
        AnonymousClassNode node = new AnonymousClassNode();

        node.initialize();
        node.setTopLeft(diagramView.viewToDocCoords(p));
        node.setName(decodeString(""));
        node.setNodeListener(nodeListener);

        diagramView.addObject(node);
    }

    /**
     * Creates an operator node of the given type at the click. addToModel then creates the
     * matching OWL class expression and uses its generated name as the node's id.
     */
    private void doDrawClassExpr(Point p, int type) {
        OperatorNode node = new OperatorNode(type);
        node.setTopLeft(diagramView.viewToDocCoords(p));
        diagramView.addObject(node);

        addToModel(node);
    }

    /**
     * Mirrors a newly added diagram object into the knowledge base. The order of the instanceof
     * tests picks the branch, so any ClassNode subclass is handled by the first branch. Links look
     * up their end classes by node id, so both end nodes must already exist in the model.
     */
    public void addToModel(JGoObject addObj) {

        if (addObj instanceof ClassNode) {

            ClassNode newCls = (ClassNode) addObj;
            // The listener is attached even to instance nodes, before the early return below.
            newCls.setNodeListener(nodeListener);

            if (newCls.isInstance()) {
                LOG.debug(decodeString(""));
                return;
            }

            // One generated name serves as the node name, the registry key and the new class's
            // name, which keeps diagram and model lookups aligned.
            String name = nameGenerator.nextName();
            newCls.setName(name);

            classRegistry.register(name, newCls);

            /* Update model */
            if (getOWLKB() != null)  getOWLKB().createNamedCls(name);

        } else if (addObj instanceof OperatorNode) {
            OperatorNode newOp = (OperatorNode) addObj;

            int type = newOp.getType();
            OWLCls owlCls = null;

            /* Update model */
            if (getOWLKB() != null) {
                // Each operator type maps to one kind of class expression. An unknown type returns
                // before the node is registered or given an id.
                if (type == OperatorNode.UNION)
                    owlCls = getOWLKB().createUnionCls();
                else if (type == OperatorNode.INTERSECTION)
                    owlCls = getOWLKB().createIntersectionCls();
                else if (type == OperatorNode.COMPLEMENT)
                    owlCls = getOWLKB().createComplementCls();
                else if (type == OperatorNode.ONE_OF)
                    owlCls = getOWLKB().createEnumerationCls();
                else return;

                // The knowledge base's generated name becomes the node's id and registry key;
                // later link and delete operations find the class again through getId.
                newOp.setId(owlCls.getName());
                classRegistry.register(owlCls.getName(), newOp);
            }

        } else if (addObj instanceof AnonymousClassNode) {
            AnonymousClassNode newNode = (AnonymousClassNode) addObj;

            // Registered under a constant key from decodeString; no class is created in the model
            // for this node.
            classRegistry.register(decodeString(""), newNode);

        } else if (addObj instanceof JGoLink) {

            JGoLink link = (JGoLink) addObj;

            // Both ends are cast to ClassNode, so inheritance links are expected to join two class
            // nodes.
            if (link instanceof InheritanceLink) {
                ClassNode sub = (ClassNode) link.getFromPort().getParentNode();
                ClassNode sup = (ClassNode) link.getToPort().getParentNode();

                if (getOWLKB() != null) {
                    Cls subCls = getOWLKB().getCls(sub.getId());
                    Cls supCls = getOWLKB().getCls(sup.getId());

                    // A class whose only direct superclass is the root loses the root when it gets
                    // a real parent. For example, A with superclasses {root} linked under B ends
                    // with {B}. A class that already has other parents keeps them all.
                    Cls root = getOWLKB().getRootCls();
                    if (subCls.getDirectSuperclassCount() == 1 && subCls.getDirectSuperclasses().contains(root))
                        subCls.removeDirectSuperclass(root);

                    subCls.addDirectSuperclass(supCls);
                }
            }

            else if (link instanceof EquivalenceLink || link instanceof DisjointLink) {
                // The from end must be a class node. The to end may be a class node or an operator
                // node, and either way it is looked up by its id.
                ClassNode node1 = (ClassNode) link.getFromPort().getParentNode();
                JGoObject node2 = link.getToPort().getParentNode();

                if (getOWLKB() != null) {
                    OWLCls oCls, sCls = null;
                    oCls = (OWLCls) getOWLKB().getCls(node1.getId());

                    if (node2 instanceof ClassNode)
                        sCls = (OWLCls) getOWLKB().getCls(((ClassNode)node2).getId());
                    else
                        sCls = (OWLCls) getOWLKB().getCls(((OperatorNode)node2).getId());

                    // Only editable named classes take the axiom; in every other case the link
                    // stays in the diagram without any model change.
                    if (link instanceof EquivalenceLink) {
                        if ((oCls instanceof NamedCls) && oCls.isEditable())
                            ((NamedCls)oCls).addEquivalentClass(sCls);

                    }
                    else {
                        if ((oCls instanceof NamedCls) && oCls.isEditable())
                            ((NamedCls)oCls).addDisjointClass(sCls);
                    }
                }
            }

            else if (link instanceof OperandLink) {

                // Operand links run from an operator node to its operand, which can be a class
                // node or another operator node.
                OperatorNode from = (OperatorNode) link.getFromPort().getParentNode();
                JGoObject to = link.getToPort().getParentNode();


                if (getOWLKB() != null) {
                    OWLCls operatorCls = (OWLCls) getOWLKB().getCls(from.getId());
                    OWLCls operandCls = null;

                    if (to instanceof ClassNode)
                        operandCls = (OWLCls) getOWLKB().getCls(((ClassNode)to).getId());
                    else if (to instanceof OperatorNode)
                        operandCls = (OWLCls) getOWLKB().getCls(((OperatorNode)to).getId());

                    // Any other kind of target, or an id with no class, leaves the model
                    // unchanged.
                    if (operandCls == null) return;

                    // ONE_OF operators keep their members in the enumeration value collection,
                    // which is added to directly. All other operators are logical classes that
                    // take the operand through addOperand.
                    if (from.getType() == OperatorNode.ONE_OF)
                        ((EnumerationCls)operatorCls).getEnumerationValues().add(operandCls);
                    else
                        ((LogicalCls)operatorCls).addOperand(operandCls);
                }
            }
        }
    }

    /**
     * Reverses addToModel for an object being removed from the diagram. For a class node, each
     * attached link goes back through this method first, so its superclass or axiom is undone
     * before the class itself is deleted.
     */
    public void deleteFromModel(JGoObject object) {

        if (object instanceof ClassNode) {
            ClassNode node = (ClassNode) object;

            JGoPort port = node.getPort();
            JGoListPosition listPos = port.getFirstLinkPos();

            while (listPos != null) {
                /* remove links before removing the class for updating model correctly */

                JGoLink next = port.getLinkAtPos(listPos);
                // The next position is read before the current link is handled, because that
                // handling can delete diagram objects, for example an operator node at the other
                // end.
                listPos = port.getNextLinkPos(listPos);

                deleteFromModel(next);
            }

            getProtegeProject();

            /* Update model */
            if (getOWLKB() != null) {
                Cls del = getOWLKB().getCls(node.getId());
                // A class already gone from the knowledge base is skipped instead of being deleted
                // twice.
                if (del != null) getOWLKB().deleteCls(del);
            }

        } else if (object instanceof SlotField) {
            if (getOWLKB() == null) return;

            SlotField sField = (SlotField) object;
            ClassNode node = (ClassNode) sField.getParentNode();
            OWLCls cls = (OWLCls) getOWLKB().getCls(node.getId());
            // The slot is found by the field's displayed text, so that text must be exactly the
            // slot's name.
            Slot slot = getOWLKB().getSlot(sField.getText());

            // After the slot leaves the class's direct template slots, the slot's row is also
            // removed from every subclass node in this diagram. drawClass gives subclasses rows
            // for inherited template slots too.
            cls.removeDirectTemplateSlot(slot);

            //Check subclasses
            Iterator iterator = cls.getSubclasses().iterator();

            while (iterator.hasNext()) {
                OWLCls subCls = (OWLCls) iterator.next();
                String name = subCls.getName();

                // Subclasses without a node in this diagram are skipped.
                if (classRegistry.has(name)) {
                    JGoNode n = classRegistry.get(name);

                    if (n instanceof ClassNode) {
                        ((ClassNode)n).deleteSlot(slot.getName());
                    }
                }
            }
        }

        else if (object instanceof RestrictionField) {
            if (getProtegeProject() == null) return;

            RestrictionField rFd = (RestrictionField) object;
            // The field's parent is one level inside the class node, so two steps are needed to
            // reach the node. The field's id names the restriction superclass that is then removed
            // from the owning class.
            ClassNode cNode = (ClassNode) rFd.getParent().getParentNode();

            OWLCls cls = (OWLCls) getOWLKB().getCls(cNode.getId());
            OWLCls supC = (OWLCls) getOWLKB().getCls(rFd.getId());

            cls.removeDirectSuperclass(supC);

        } else if (object instanceof OperatorNode) {
            OperatorNode opNode = (OperatorNode) object;

            /* Update model*/
            if (getOWLKB() != null) {
                // The operator's whole class expression is deleted from the model.
                OWLCls owlCls = (OWLCls) getOWLKB().getCls(opNode.getId());

                getOWLKB().deleteCls(owlCls);
            }

        } else if (object instanceof JGoLink) {
            JGoLink rmLink = (JGoLink) object;

            if (rmLink instanceof InheritanceLink) {

                ClassNode sub = (ClassNode) rmLink.getFromPort().getParentNode();
                ClassNode sup = (ClassNode) rmLink.getToPort().getParentNode();

                if (getOWLKB() == null) return;
                Cls subCls = getOWLKB().getCls(sub.getId());
                Cls supCls = getOWLKB().getCls(sup.getId());

                // If either end class is missing, the model is left untouched, and so is a class
                // that does not have this superclass directly.
                if (subCls == null || supCls == null) return;
                if (subCls.hasDirectSuperclass(supCls)) {

                    // Removing the only direct superclass would leave the class with no parent, so
                    // the root is added first. For example, A with {B} becomes {B, root} and then
                    // {root}. This is the inverse of the root removal in addToModel.
                    if (subCls.getDirectSuperclassCount() == 1)
                        subCls.addDirectSuperclass(getOWLKB().getRootCls());

                    subCls.removeDirectSuperclass(supCls);
                }
            }

            else if (rmLink instanceof EquivalenceLink || rmLink instanceof DisjointLink) {
                ClassNode sCls1 = (ClassNode) rmLink.getFromPort().getParentNode();
                JGoObject sCls2 = rmLink.getToPort().getParentNode();

                if (sCls2 instanceof ClassNode) {
                    if (getOWLKB() == null) return;
                    ClassNode node2 = (ClassNode) sCls2;
                    OWLCls oC1, oC2 = null;

                    oC1 = (OWLCls) getOWLKB().getCls(sCls1.getId());
                    oC2 = (OWLCls) getOWLKB().getCls(node2.getId());

                    if (oC1 == null || oC2 == null) return;
                    // Axioms are removed only from editable named classes, under the same
                    // condition used when they were added.
                    if ((oC1 instanceof NamedCls) && oC1.isEditable()) {

                        if (rmLink instanceof EquivalenceLink)
                            ((NamedCls)oC1).removeEquivalentClass(oC2);
                        else
                            ((NamedCls)oC1).removeDisjointClass(oC2);
                    }
                }
                else {
                    /* else, if link to operator node */
                    OperatorNode oNode = (OperatorNode) sCls2;
                    // When the other end is an operator node, that node is removed from the
                    // diagram and its class is deleted through the operator branch of this method.
                    oNode.delete();

                    deleteFromModel(oNode);
                }
            }

            else if (rmLink instanceof OperandLink) {
                if (getOWLKB() == null) return;

                OperatorNode from = (OperatorNode) rmLink.getFromPort().getParentNode();
                OWLCls operatorCls = (OWLCls) getOWLKB().getCls(from.getId());

                JGoObject to = rmLink.getToPort().getParentNode();
                OWLCls operandCls = null;

                if (to instanceof ClassNode)
                    operandCls = (OWLCls) getOWLKB().getCls(((ClassNode)to).getId());
                else if (to instanceof OperatorNode)
                    operandCls = (OWLCls) getOWLKB().getCls(((OperatorNode)to).getId());

                if (operandCls == null) return;

                // Same split as in addToModel: ONE_OF removes from the enumeration values, and the
                // other operators use removeOperand.
                if (from.getType() == OperatorNode.ONE_OF)
                    ((EnumerationCls)operatorCls).getEnumerationValues().remove(operandCls);
                else
                    ((LogicalCls)operatorCls).removeOperand(operandCls);
            }
        }
    }

    /**
     * Rebuilds the whole diagram from the knowledge base on a fresh document. The passes run in
     * order because later ones look up nodes that the first pass registered. The order is nodes,
     * then inheritance links and restriction rows, operand links, automatic layout, equivalence
     * and disjoint links, property and restriction links, and last the display configuration.
     */
    public void drawModel() {
        if (getOWLKB() == null) {
            LOG.debug(decodeString(""));
            return;
        }

        // The old registry is cleared, and the new document's registry and name generator replace
        // the fields, so every later lookup in this method uses the new document.
        classRegistry.clear();
        diagramView.setDocument(new DiagramDocument());
        classRegistry = ((DiagramDocument) diagramView.getDocument()).getRegistry();
        nameGenerator = ((DiagramDocument) diagramView.getDocument()).getClassNameGenerator();

        //First, draw all classes
        Iterator iterator = getOWLKB().getOWLClses().iterator();

        while (iterator.hasNext()) {
            OWLCls cls = (OWLCls) iterator.next();
            // Only non-system, non-meta named and logical classes get nodes. Each is placed at
            // (10, 10) and spread out later by autoLayout.
            if (!cls.isSystem() && !cls.isMetaCls() && (cls instanceof NamedCls || cls instanceof LogicalCls)) {
                drawClass(cls, 10, 10);
            }
        }

        //Second, draw inheritance and restrictions
        iterator = classRegistry.keys();

        while (iterator.hasNext()) {
            String root = (String) iterator.next();
            // Each registry key is a class name, and getCls resolves it back to its OWL class.
            OWLCls owlCls = (OWLCls) getOWLKB().getCls(root);
            if (!(classRegistry.get(root) instanceof ClassNode)) continue;  //operator nodes take no inheritance or restriction rows

            //Check all direct superclasses
            Iterator parentIter = owlCls.getDirectSuperclasses().iterator();
            while (parentIter.hasNext()) {
                Cls parent = (Cls) parentIter.next();
                String ancestor = parent.getName();

                // Superclasses that are also equivalent classes are skipped here, because
                // drawEquivalenceLinks draws them. Named parents become inheritance links, and
                // restriction parents become rows in the node.
                if (parent instanceof OWLCls && !owlCls.hasEquivalentClass((OWLCls)parent)) {
                    OWLCls oCls = (OWLCls)parent;

                    if (oCls instanceof NamedCls) {
                        ClassNode node1 = (ClassNode) classRegistry.get(root);
                        ClassNode node2 = (ClassNode) classRegistry.get(ancestor);

                        // A parent with no node from the first pass gets no link.
                        if (node2 != null) {
                            InheritanceLink link = node1.addInheritanceLink(node2);
                            diagramView.addObject(link);
                        }

                    } else if (oCls instanceof Restriction) {
                        ClassNode node1 = (ClassNode) classRegistry.get(root);

                        Restriction rstrct = (Restriction) oCls;
                        // The row's kind label depends on the restriction subtype; any other
                        // restriction kind is skipped with continue.
                        String restrict = "";

                        //Figure out the type of restriction
                        if (rstrct instanceof AllRestriction)
                            restrict = decodeString("");
                        else if (rstrct instanceof SomeRestriction)
                            restrict = decodeString("");
                        else if (rstrct instanceof HasRestriction)
                            restrict = decodeString("");
                        else if (rstrct instanceof CardiRestriction)
                            restrict = decodeString("");
                        else if (rstrct instanceof MinCardiRestriction)
                            restrict = decodeString("");
                        else if (rstrct instanceof MaxCardiRestriction)
                            restrict = decodeString("");
                        else
                            continue;

                        node1.addRestriction(rstrct.getRestrictedSlot().getName(), rstrct.getName(), restrict, rstrct.getFillerText(), false);
                    }
                }
            }
        }

        //Draw operand links of logical classes
        iterator = classRegistry.keys();

        // Operand links are drawn only for registered logical classes. Named and logical operands
        // connect to their existing nodes. A restriction operand gets a new anonymous node at the
        // operator's top-left corner. Any other operand adds no link.
        while (iterator.hasNext()) {
            String root = (String) iterator.next();
            OWLCls owlCls = (OWLCls) getOWLKB().getCls(root);

            if (owlCls instanceof LogicalCls) {
                LogicalCls logCls = (LogicalCls) owlCls;
                OperatorNode opNode = (OperatorNode) classRegistry.get(root);

                //Trace operands
                OWLCls operand = null;

                Iterator operandIter = logCls.getOperands().iterator();
                while (operandIter.hasNext()) {
                    OperandLink link = null;

                    operand = (OWLCls) operandIter.next();
                    if (operand instanceof NamedCls || operand instanceof LogicalCls) {
                        link = opNode.addOperand(classRegistry.get(operand.getName()));
                    } else if (operand instanceof Restriction) {
                        int y = opNode.getBoundingRect().y;
                        int x = opNode.getBoundingRect().x;

                        link = opNode.addOperand(drawRestrictionNode((Restriction) operand, y, x));
                    } else if (operand instanceof EnumerationCls) {
                    }

                    if (link != null)
                        diagramView.addObject(link);
                }

            } else if (owlCls instanceof EnumerationCls) {
            }
        }

        //Do an auto layout once all objects are added
        if (getOWLKB().getOWLClses().size() > 0) diagramView.autoLayout();

        //Then, draw 1-1 links
        iterator = classRegistry.keys();

        // Equivalence and disjoint links are added after the layout pass; each class is handled by
        // the two helpers, which return early for keys without a class node.
        while (iterator.hasNext()) {
            String root = (String) iterator.next();

            OWLCls owlCls = (OWLCls) getOWLKB().getCls(root);
            drawEquivalenceLinks(owlCls);
            drawDisjointLinks(owlCls);
        }

        //Third, draw slot links and restriction links
        iterator = classRegistry.keys();

        // Property links and restriction links are drawn only for named classes, as the final
        // drawing pass.
        while (iterator.hasNext()) {
            String root = (String) iterator.next();

            OWLCls owlCls = (OWLCls) getOWLKB().getCls(root);
            if (owlCls instanceof NamedCls) {
                drawSlotLink((NamedCls) owlCls);
                drawRestrictionLink((NamedCls) owlCls);
            }
        }

        // Applies the current configuration to the freshly built document, including layer
        // visibility and each configurable object.
        configurationChanged();
    }

    /*
    * Draws all slot links for a single class node
    */
    private void drawSlotLink(NamedCls domainCls) {

        // A nonzero DiagramView.haltFlag ends the loop early, leaving the remaining slots without
        // links.
        ClassNode domainNode = (ClassNode) classRegistry.get(domainCls.getName());

        //Draw all slots
        Iterator slotIter = domainCls.getDirectTemplateSlots().iterator();

        while (slotIter.hasNext()) {
            drawSlotLink(domainNode, (Slot)slotIter.next());

            if (DiagramView.haltFlag != 0) break;
        }
    }

    /*
    * Draw a single slot link
    */
    public void drawSlotLink(ClassNode domainNode, Slot slot) {
        // Only slots whose value type is INSTANCE can point at a class, so all others return at
        // once. Each allowed class with a registry entry gets one property link from the domain
        // node, labelled by the slot name.
        if (!slot.getValueType().equals(ValueType.INSTANCE)) return;

        //Draw all range cls's
        Iterator rangeIter = slot.getAllowedClses().iterator();

        while (rangeIter.hasNext()) {
            Cls rangeCls = (Cls) rangeIter.next();

            String rangeClsName = rangeCls.getName();
            if (classRegistry.has(rangeClsName)) {
                ClassNode rangeNode = (ClassNode) classRegistry.get(rangeClsName);

                PropertyLink link = domainNode.addPropertyLink(slot.getName(), rangeNode);
                if (link != null)
                    diagramView.addObject(link);
            }

            if (DiagramView.haltFlag != 0) break;
        }
    }

    /*
    * Draw restriction link for a single class node
    * */
    private void drawRestrictionLink(NamedCls owlCls) {
        // Only restriction superclasses are considered, and only AllRestriction and
        // SomeRestriction kinds have a filler class to link to. Has-value and cardinality kinds
        // draw nothing here.
        ClassNode subClass = (ClassNode) classRegistry.get(owlCls.getName());

        //Check all direct superclasses
        Iterator parentIter = owlCls.getDirectSuperclasses().iterator();

        while (parentIter.hasNext()) {

            Cls parent = (Cls) parentIter.next();
            if (!(parent instanceof Restriction)) continue;

            String rstSlot = ((Restriction)parent).getRestrictedSlot().getName();

            if (parent instanceof AllRestriction || parent instanceof SomeRestriction) {

                OWLCls filler = null;
                String label = "";

                if (parent instanceof AllRestriction) {
                    filler = ((AllRestriction)parent).getAllCls();
                    label = decodeString("") + rstSlot;
                } else {
                    filler = ((SomeRestriction)parent).getSomeCls();
                    label = decodeString("") + rstSlot;
                }

                // A restriction without a filler class is skipped.
                if (filler == null) continue;

                String restrtName = parent.getName();
                String fillerName = filler.getName();

                /* A named or logical filler class is linked to its node,
                 * a restriction filler is linked to a new anonymous node.
                 */


                if (filler instanceof NamedCls || filler instanceof LogicalCls) {
                    // A named or logical filler links only if it has a node; the restriction's
                    // name and the label are passed along with the target node.
                    if (classRegistry.has(fillerName)) {
                        RestrictionLink link = subClass.setRestrictionLink(restrtName, label, classRegistry.get(fillerName));

                        if (link != null) diagramView.addObject(link);
                    }
                } else if (filler instanceof Restriction) {
                    // The new anonymous node sits 50 units beyond the class node's bottom-right
                    // corner. For example, a node at (100, 40) sized 120 by 80 puts it at (270,
                    // 170).
                    Rectangle rect = subClass.getBoundingRect();
                    int y = rect.y + rect.height + 50;
                    int x = rect.x + rect.width + 50;

                    RestrictionLink link = subClass.setRestrictionLink(restrtName, label, drawRestrictionNode((Restriction) filler, y, x));
                    if (link != null) diagramView.addObject(link);

                } else if (filler instanceof EnumerationCls) {

                }
            }
            else if (parent instanceof HasRestriction) { }
        }
    }

    /*
    * Draws the equivalence links of a single class node
    * */
    private void drawEquivalenceLinks(OWLCls root) {

        // Only class nodes carry equivalence links, so operator nodes and absent entries return at
        // once.
        JGoNode rootNode = classRegistry.get(root.getName());
        if (!(rootNode instanceof ClassNode)) return;
        ClassNode rNode = (ClassNode) rootNode;

        //check all equivalent classes
        EquivalenceLink link;
        Iterator iterator = root.getEquivalentClasses().iterator();

        while (iterator.hasNext()) {
            link = null;
            OWLCls cls = (OWLCls) iterator.next();

            if (cls instanceof NamedCls || cls instanceof LogicalCls) {
                // Named and logical equivalents connect to their registry nodes. Restriction and
                // enumeration equivalents add no link.
                link = rNode.addEquivalenceLink(classRegistry.get(cls.getName()));
            }
            else if (cls instanceof Restriction) { }
            else if (cls instanceof EnumerationCls) {}


            if (link != null) diagramView.addObject(link);

            if (cls instanceof NamedCls) {
            }

            if (DiagramView.haltFlag != 0) break;
        }
    }

    /**
     * Works like drawEquivalenceLinks, but disjoint classes are read only from editable named
     * classes, the same condition used when disjointness is added or removed.
     */
    private void drawDisjointLinks(OWLCls root) {

        JGoNode rootNode = classRegistry.get(root.getName());
        if (!(rootNode instanceof ClassNode)) return;
        ClassNode rNode = (ClassNode) rootNode;

        //check all disjoint classes
        DisjointLink link;

        if (!(root instanceof NamedCls && root.isEditable())) return;

        Iterator iterator = ((NamedCls)root).getDisjointClasses().iterator();
        while (iterator.hasNext()) {
            link = null;
            OWLCls cls = (OWLCls) iterator.next();

            if (cls instanceof NamedCls || cls instanceof LogicalCls) {
                link = rNode.addDisjointLink(classRegistry.get(cls.getName()));
            }
            else if (cls instanceof Restriction) { }
            else if (cls instanceof EnumerationCls) {}

            if (link != null) diagramView.addObject(link);

            if (cls instanceof NamedCls) {
            }

            if (DiagramView.haltFlag != 0) break;
        }
    }

    /**
     * Creates an anonymous node at (x, y) labelled with the restriction's browser text, fills in
     * the slot, restriction name, kind label and filler text, and adds it to the view. The
     * parameters come in the order y then x. An unknown restriction kind returns null before the
     * node reaches the view.
     */
    private JGoNode drawRestrictionNode(Restriction rstrtn, int y, int x) {
        AnonymousClassNode rNode = new AnonymousClassNode();

        rNode.initialize();
        rNode.setTopLeft(x, y);
        rNode.setName(rstrtn.getBrowserText());

        String slot = rstrtn.getRestrictedSlot().getName();
        String restrict = rstrtn.getName();
        String filler = rstrtn.getFillerText();
        String rType = "";

        if (rstrtn instanceof AllRestriction)
            rType = decodeString("");
        else if (rstrtn instanceof SomeRestriction)
            rType = decodeString("");
        else if (rstrtn instanceof HasRestriction)
            rType = decodeString("");
        else if (rstrtn instanceof CardiRestriction)
            rType = decodeString("");
        else if (rstrtn instanceof MinCardiRestriction)
            rType = decodeString("");
        else if (rstrtn instanceof MaxCardiRestriction)
            rType = decodeString("");
        else
            return null;

        rNode.setSlot(slot);
        rNode.setRestriction(restrict, rType, filler);

        diagramView.addObject(rNode);

        return rNode;
    }

    /**
     * Returns null if the name is already registered, which keeps each class to a single node.
     * Named classes get a ClassNode with one property row for each domain-defined OWL slot among
     * the class's template slots. The flag passed is true only for slots that are not direct
     * template slots. Logical classes get an operator node keyed and identified by the class name.
     * Restrictions and other classes return null.
     */
    public JGoNode drawClass(OWLCls cls, int x, int y) {

        if (classRegistry.has(cls.getName())) return null;

        if (cls instanceof NamedCls) {
            ClassNode node = new ClassNode();
            node.initialize();
            node.setTopLeft(x, y);
            node.setName(cls.getName());

            diagramView.addObject(node);

            Iterator slotIter = cls.getTemplateSlots().iterator();

            while (slotIter.hasNext()) {
                Object os = slotIter.next();

                if (os instanceof OWLSlot) {
                    OWLSlot s = (OWLSlot) os;
                    if (s.isDomainDefined()) {
                        boolean show = !cls.hasDirectTemplateSlot(s);

                        node.addProperty(s.getName(), show);
                    }
                }

                // A nonzero halt flag stops adding rows, but the node is still registered and
                // returned.
                if (DiagramView.haltFlag != 0) break;
            }

            classRegistry.register(cls.getName(), node);
            node.setNodeListener(nodeListener);

            return node;

        } else if (cls instanceof Restriction) {

        } else if (cls instanceof LogicalCls) {

            int type;

            // Any logical class that is neither a union nor an intersection is drawn as a
            // complement operator.
            if (cls instanceof UnionCls)
                type = OperatorNode.UNION;
            else if (cls instanceof IntersectionCls)
                type = OperatorNode.INTERSECTION;
            else
                type = OperatorNode.COMPLEMENT;

            OperatorNode opNode = new OperatorNode(type);
            opNode.setTopLeft(x, y);
            opNode.setId(cls.getName());

            diagramView.addObject(opNode);
            classRegistry.register(cls.getName(), opNode);

            return opNode;
        }
        
        return null;
    }

    /**
     * Applies the current display configuration to the view, its layers and its objects.
     */
    public void configurationChanged() {

        // The configuration is pushed to the option toolbar and stored in the document. Each
        // layer's visibility then follows its flag, with grid style 1 when the grid is shown and 0
        // when it is hidden.
        DisplayConfig config = DisplayConfig.getCurrentConfig();
        getViewOptionBar().updateConfiguration(config);

        if (config.showsGrid()) {
            diagramView.setGridStyle(1);
        } else {
            diagramView.setGridStyle(0);
        }

        DiagramDocument doc = (DiagramDocument) diagramView.getDocument();
        doc.setConfiguration(config);

        //Show or hide all inheritance links
        if (config.showsInheritance()) {
            doc.getInheritanceLayer().setVisible(true);
        } else {
            doc.getInheritanceLayer().setVisible(false);
        }

        //Show or hide all restriction reference links as well as all anonymous class nodes
        JGoLayer rstRefLayer = doc.getRstRefLayer();
        if (config.showsRestrictionReference()) {
            rstRefLayer.setVisible(true);
        } else {
            rstRefLayer.setVisible(false);
        }

        // Besides the layer flag, each RestrictionLink's target node, when it is an operator or
        // anonymous node, gets the same visibility, and so does every link at that node's port.
        JGoListPosition listPos = rstRefLayer.getFirstObjectPos();
        while (listPos != null) {
            JGoObject obj = rstRefLayer.getObjectAtPos(listPos);
            listPos = rstRefLayer.getNextObjectPos(listPos);

            if (obj instanceof RestrictionLink) {
                JGoObject rstNode = ((RestrictionLink) obj).getToPort().getParentNode();

                if (rstNode instanceof OperatorNode || rstNode instanceof AnonymousClassNode) {
                    rstNode.setVisible(config.showsRestrictionReference());

                    JGoPort port;
                    if (rstNode instanceof OperatorNode) {
                        port = ((OperatorNode) rstNode).getPort();

                    } else {
                        port = ((AnonymousClassNode) rstNode).getPort();
                    }

                    JGoListPosition inlistPos = port.getFirstLinkPos();
                    while (inlistPos != null) {
                        JGoLink inLink = port.getLinkAtPos(inlistPos);
                        inlistPos = port.getNextLinkPos(inlistPos);

                        inLink.setVisible(config.showsRestrictionReference());
                    }
                }
            }
        }

        //Show or hide all slot reference links
        if (config.showsSlotReference()) {
            doc.getSlotRefLayer().setVisible(true);
        } else {
            doc.getSlotRefLayer().setVisible(false);
        }

        // Finally, each top-level Configurable object in the document applies the configuration to
        // itself.
        listPos = doc.getFirstObjectPos();
        while (listPos != null) {
            JGoObject obj = doc.getObjectAtPos(listPos);
            listPos = doc.getNextObjectPos(listPos);

            if (obj instanceof Configurable)
                ((Configurable) obj).applyConfig();
        }
    }

    /**
     * Does nothing for a class without a node, or when no registry exists yet.
     */
    public void focusToSelectedClass(Cls cls) {
        String clsName = cls.getName();

        if (getClassRegistry() != null && getClassRegistry().has(clsName)) {
            JGoNode clsNode = getClassRegistry().get(clsName);

            getDiagramView().selectObject(clsNode);
            getDiagramView().scrollRectToVisible(clsNode.getBoundingRect());
        }
    }

    /*
     * Decodes an encoded string literal with a rotating XOR key.
     */
    private static String decodeString(String s) {
        // Each character is XORed with one of five fixed values chosen by its index modulo 5, so
        // indexes 0 and 5 use the same value. The length is kept, and applying the method twice
        // returns the input.
        char[] cs = s.toCharArray();
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char ch = cs[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 53;
                    break;
            }
            cs[i] = (char) (ch ^ key);
        }
        return new String(cs);
    }

    /**
     * Log4j logger used for the debug messages in addToModel and drawModel.
     */
    static Logger LOG = Logger.getLogger(OwlDiagramPanel.class);

}
