/*
 * Action for a DrawToolBar control: switches the host's diagram view to equivalence-link mode,
 * where nodes become non-editable while drawing.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectEquivalenceLinkModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectEquivalenceLinkModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_EQUIVALENCE_LINK);
    }
}
