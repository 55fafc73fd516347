/*
 * Implements the host UI services by finding the host's class tree inside the parent window and
 * reading or changing its selection. Reads go from selected nodes to class names to the first
 * name. Focusing goes from names to classes, then to tree paths found by a pruned walk down from
 * the root, then to a new selection. setParentWindow must be called before any selection call for
 * it to have effect.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.ui.ClsesPanel;
import edu.stanford.smi.protege.ui.FrameRenderer;
import edu.stanford.smi.protege.util.LazyTreeNode;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import uk.ac.calvidor.cs.mig.coode.owlwizard.renderer.ClassListTableCellRenderer;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.GUIUtils;

/**
 * Protege-OWL implementation of GUIUtils. The class selection is the one of the host's class tree
 * in the parent window; without a parent window (or class tree) nothing is selected.
 */
public class ProtegeOWLGUIUtils implements GUIUtils {
    private OWLKnowledgeBase kb;
    /**
     * The window is searched afresh on every call, so a class tree added to it later is still
     * found.
     */
    private Frame parentWindow;

    public ProtegeOWLGUIUtils(OWLKnowledgeBase kb) {
        this.kb = kb;
    }

    public void focusUIOnClass(String className) {
        ArrayList names = new ArrayList();
        names.add(className);
        focusUIOnClasses(names);
    }

    public void focusUIOnClasses(AbstractList classNames) {
        JTree tree = findClassTree(parentWindow);
        if (tree != null) {
            ArrayList paths = new ArrayList();
            for (Iterator i = classNames.iterator(); i.hasNext();) {
                Cls cls = kb.getCls((String)i.next());
                // Names with no class in the knowledge base, or not reachable in the tree, are
                // skipped without notice.
                TreePath path = (cls == null) ? null : findPath(new TreePath(tree.getModel().getRoot()), cls);
                if (path != null) {
                    paths.add(path);
                    // Each found path is scrolled to, so the last one found ends up in view.
                    tree.scrollPathToVisible(path);
                }
            }
            // Replaces the whole selection; when no name was found, the selection is cleared.
            tree.setSelectionPaths((TreePath[])paths.toArray(new TreePath[0]));
        }
    }

    public String getFirstSelectedClassFromUI() {
        AbstractList selected = getSelectedClassesFromUI();
        return selected.isEmpty() ? null : (String)selected.get(0);
    }

    public AbstractList getSelectedClassesFromUI() {
        ArrayList names = new ArrayList();
        for (Iterator i = getSelectedClassesFromUIasNodes().iterator(); i.hasNext();) {
            // Assumes every selected node is a LazyTreeNode holding a Cls; any other node type
            // fails the cast.
            names.add(((Cls)((LazyTreeNode)i.next()).getUserObject()).getName());
        }
        return names;
    }

    public Collection getSelectedClassesFromUIasNodes() {
        ArrayList nodes = new ArrayList();
        JTree tree = findClassTree(parentWindow);
        // JTree returns null rather than an empty array when nothing is selected, hence the check.
        TreePath[] paths = (tree == null) ? null : tree.getSelectionPaths();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                nodes.add(paths[i].getLastPathComponent());
            }
        }
        return nodes;
    }

    public TreeCellRenderer getClassTreeRenderer() {
        return new DefaultTreeCellRenderer();
    }

    public ListCellRenderer getClassListRenderer() {
        return new DefaultListCellRenderer();
    }

    public TableCellRenderer getClassListTableRenderer() {
        return new ClassListTableCellRenderer(this);
    }

    public TableCellRenderer getClassTableRenderer() {
        return FrameRenderer.createInstance();
    }

    public Frame getParentWindow() {
        return parentWindow;
    }

    public void setParentWindow(Frame f) {
        parentWindow = f;
    }

    /**
     * The tree of the first class panel found in the component, preferring one that is showing.
     */
    private static JTree findClassTree(Component c) {
        // Example: with a hidden tab holding one class panel and a visible tab holding another,
        // the visible panel's tree is returned.
        ArrayList panels = new ArrayList();
        collectClsesPanels(c, panels);
        for (Iterator i = panels.iterator(); i.hasNext();) {
            ClsesPanel p = (ClsesPanel)i.next();
            if (p.isShowing()) {
                return p.getTree();
            }
        }
        return panels.isEmpty() ? null : ((ClsesPanel)panels.get(0)).getTree();
    }

    private static void collectClsesPanels(Component c, Collection panels) {
        // The search stops at a class panel and does not look inside it for nested panels.
        if (c instanceof ClsesPanel) {
            panels.add(c);
        } else if (c instanceof Container) {
            Component[] children = ((Container)c).getComponents();
            for (int i = 0; i < children.length; i++) {
                collectClsesPanels(children[i], panels);
            }
        }
    }

    /**
     * Walks down from the path's last node through the superclasses of cls to its node.
     */
    private static TreePath findPath(TreePath path, Cls cls) {
        LazyTreeNode node = (LazyTreeNode)path.getLastPathComponent();
        if (cls.equals(node.getUserObject())) {
            return path;
        }
        // Prunes the subtree under any class that is not among cls's superclasses, since cls
        // cannot appear below it; nodes whose user object is not a Cls, such as a wrapper root,
        // are always descended.
        if (node.getUserObject() instanceof Cls && !cls.getSuperclasses().contains(node.getUserObject())) {
            return null;
        }
        // Depth-first in child order, so a class with several parents is found only at its first
        // occurrence.
        for (int i = 0; i < node.getChildCount(); i++) {
            TreePath found = findPath(path.pathByAddingChild(node.getChildAt(i)), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
