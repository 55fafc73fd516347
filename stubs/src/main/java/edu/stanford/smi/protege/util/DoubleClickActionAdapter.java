// Stand-in for the host editor's API: runs an action on a double click.
package edu.stanford.smi.protege.util;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Action;

public class DoubleClickActionAdapter extends MouseAdapter {
    private final Action action;

    public DoubleClickActionAdapter(Action action) {
        this.action = action;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && action.isEnabled())
            action.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "double click"));
    }
}
