// Stand-in for the host editor's API: an action of the host's panels.
package edu.stanford.smi.protege.util;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class AllowableAction extends AbstractAction {
    protected AllowableAction(String name, Icon icon) {
        super(name, icon);
        putValue(SHORT_DESCRIPTION, name);
    }
}
