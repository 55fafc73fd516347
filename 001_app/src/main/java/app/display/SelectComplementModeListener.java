/*
 * Action for a DrawToolBar control: puts the host's diagram view into complement placement mode,
 * with hand cursor and autoscroll.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectComplementModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectComplementModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_COMPLEMENT);
    }
}
