/*
 * Action for a DrawToolBar control: switches the host's diagram view to relation-link mode, the
 * only mode where operators start links.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRelationLinkModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectRelationLinkModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_RELATION_LINK);
    }
}
