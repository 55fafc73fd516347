// Stand-in for the host editor's API: the class tree of a project with four header buttons
// (view, create subclass, create instance, delete), following the knowledge base's changes.
package edu.stanford.smi.protege.ui;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.resource.Icons;
import edu.stanford.smi.protege.util.AllowableAction;
import edu.stanford.smi.protege.util.LabeledComponent;
import edu.stanford.smi.protege.util.LazyTreeNode;
import edu.stanford.smi.protegex.owl.ui.OverlayIcon;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.*;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ClsesPanel extends JPanel {
    protected LabeledComponent _labeledComponent;
    private final Project project;
    private final JTree tree;

    public ClsesPanel(Project project) {
        super(new BorderLayout());
        this.project = project;
        KnowledgeBase kb = project.getKnowledgeBase();
        DefaultTreeModel model = new DefaultTreeModel(null);
        ParentChildRoot root = new ParentChildRoot(kb.getRootClses()) {
            public void notifyNodeStructureChanged(LazyTreeNode node) { model.nodeStructureChanged(node); }
        };
        model.setRoot(root);
        tree = new JTree(model);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        kb.addFrameListener(e -> {
            if (e.getFrame() instanceof Cls && e.getSlot().getName().equals(":DIRECT-SUBCLASSES")) root.reload(e.getFrame());
            else tree.repaint();
        });
        _labeledComponent = new LabeledComponent("Classes", new JScrollPane(tree));
        _labeledComponent.addHeaderButton(getViewClsAction());
        _labeledComponent.addHeaderButton(getCreateClsAction());
        _labeledComponent.addHeaderButton(action("Create instance", Icons.icon("+", new Color(130, 40, 160)), c -> kb.createInstance(null, c)));
        _labeledComponent.addHeaderButton(getDeleteClsAction());
        add(_labeledComponent);
    }

    public JTree getTree() { return tree; }

    public Cls getSelectedCls() {
        TreePath p = tree.getSelectionPath();
        return p == null ? null : (Cls) ((LazyTreeNode) p.getLastPathComponent()).getUserObject();
    }

    protected AllowableAction getViewClsAction() {
        return action("View class", Icons.getViewIcon(), c -> project.show(c.getName()));
    }

    protected AllowableAction getCreateClsAction() {
        KnowledgeBase kb = project.getKnowledgeBase();
        return new AllowableAction("Create subclass", Icons.icon("C", new Color(200, 140, 0))) {
            public void actionPerformed(ActionEvent e) {
                Cls parent = getSelectedCls();
                // Only the first selected class becomes the parent here, while Protege's create
                // action takes every selected class as a parent.
                kb.createCls(null, List.of(parent == null ? kb.getRootCls() : parent));
            }
        };
    }

    protected AllowableAction getDeleteClsAction() {
        Icon icon = new OverlayIcon(Icons.icon("C", new Color(200, 140, 0)), Icons.icon("x", new Color(0, 0, 0, 0)));
        return action("Delete class", icon, c -> { if (c.isEditable()) project.getKnowledgeBase().deleteCls(c); });
    }

    /**
     * The buttons made from these actions stay enabled when no class is selected, and clicking
     * them then does nothing; in Protege, actions tied to the class tree are disabled until a
     * class is selected.
     */
    private AllowableAction action(String name, Icon icon, Consumer<Cls> onSelected) {
        return new AllowableAction(name, icon) {
            public void actionPerformed(ActionEvent e) {
                if (getSelectedCls() != null) onSelected.accept(getSelectedCls());
            }
        };
    }
}
