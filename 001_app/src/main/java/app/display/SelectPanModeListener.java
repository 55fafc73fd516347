/*
 * Action for a DrawToolBar control: switches the host's diagram view to pan mode, where left-drags
 * scroll in fixed steps.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectPanModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectPanModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_PAN);
    }
}
