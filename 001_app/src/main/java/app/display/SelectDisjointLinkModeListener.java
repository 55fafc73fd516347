/*
 * Action for a DrawToolBar control: switches the host's diagram view to disjoint-link mode, where
 * nodes become non-editable.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDisjointLinkModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectDisjointLinkModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_DISJOINT_LINK);
    }
}
