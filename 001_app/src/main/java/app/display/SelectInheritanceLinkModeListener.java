/*
 * Action for a DrawToolBar control: switches the host's diagram view to inheritance-link mode, for
 * links between two classes' main ports.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectInheritanceLinkModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectInheritanceLinkModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_INHERITANCE_LINK);
    }
}
