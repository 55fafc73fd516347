// Stand-in for the host editor's API: a node of a class tree; its children are the visible direct subclasses.
package edu.stanford.smi.protege.ui;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.util.LazyTreeNode;
import java.util.Collection;

public class ParentChildNode extends LazyTreeNode {
    public ParentChildNode(LazyTreeNode parent, Cls cls) {
        super(parent, cls);
    }

    protected ParentChildNode(LazyTreeNode parent, Object userObject) {
        super(parent, userObject);
    }

    protected Collection getChildObjects() {
        Object o = getUserObject();
        return o instanceof Cls ? ((Cls) o).getVisibleDirectSubclasses() : (Collection) o;
    }

    protected LazyTreeNode createChildNode(Object o) { return new ParentChildNode(this, (Cls) o); }
}
