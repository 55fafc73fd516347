// Stand-in for the host editor's API: a tree node that makes its children when first asked; changes
// are reported through the four notify hooks, up to the root (a subclass may silence them).
package edu.stanford.smi.protege.util;

import java.util.*;
import javax.swing.tree.TreeNode;

public abstract class LazyTreeNode implements TreeNode {
    private final LazyTreeNode parent;
    private final Object userObject;
    private List<LazyTreeNode> children;

    protected LazyTreeNode(LazyTreeNode parent, Object userObject) {
        this.parent = parent;
        this.userObject = userObject;
    }

    protected abstract Collection getChildObjects();

    protected abstract LazyTreeNode createChildNode(Object o);

    public Object getUserObject() { return userObject; }

    private List<LazyTreeNode> kids() {
        if (children == null) {
            children = new ArrayList<>();
            for (Object o : getChildObjects()) children.add(createChildNode(o));
        }
        return children;
    }

    /** Drops the children made for the given user object anywhere below, so they are made again. */
    public void reload(Object o) {
        if (children == null) return;
        if (o.equals(userObject)) {
            children = null;
            notifyNodeStructureChanged(this);
        } else for (LazyTreeNode c : new ArrayList<>(children)) c.reload(o);
    }

    public void notifyNodeChanged(LazyTreeNode node) { if (parent != null) parent.notifyNodeChanged(node); }
    public void notifyChildNodeAdded(LazyTreeNode parent, int index, LazyTreeNode child) {
        if (this.parent != null) this.parent.notifyChildNodeAdded(parent, index, child);
    }
    public void notifyChildNodeRemoved(LazyTreeNode parent, int index, LazyTreeNode child) {
        if (this.parent != null) this.parent.notifyChildNodeRemoved(parent, index, child);
    }
    public void notifyNodeStructureChanged(LazyTreeNode node) { if (parent != null) parent.notifyNodeStructureChanged(node); }

    public TreeNode getChildAt(int i) { return kids().get(i); }
    public int getChildCount() { return kids().size(); }
    public TreeNode getParent() { return parent; }
    public int getIndex(TreeNode node) { return kids().indexOf(node); }
    public boolean getAllowsChildren() { return true; }
    public boolean isLeaf() { return getChildCount() == 0; }
    public Enumeration<? extends TreeNode> children() { return Collections.enumeration(kids()); }
    public String toString() { return String.valueOf(userObject); }

    public boolean equals(Object o) {
        return o instanceof LazyTreeNode && Objects.equals(((LazyTreeNode) o).userObject, userObject);
    }

    public int hashCode() { return Objects.hashCode(userObject); }
}
