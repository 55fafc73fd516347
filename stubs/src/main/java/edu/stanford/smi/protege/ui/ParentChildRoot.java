// Stand-in for the host editor's API: the root of a class tree: one class, or several root classes.
package edu.stanford.smi.protege.ui;

import edu.stanford.smi.protege.model.Cls;
import java.util.Collection;

public class ParentChildRoot extends ParentChildNode {
    public ParentChildRoot(Cls root) {
        super(null, root);
    }

    public ParentChildRoot(Collection roots) {
        super(null, (Object) roots);
    }
}
