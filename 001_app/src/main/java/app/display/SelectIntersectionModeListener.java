/*
 * Action for a DrawToolBar control: puts the host's diagram view into intersection placement mode,
 * with hand cursor and autoscroll.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectIntersectionModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectIntersectionModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_INTERSECTION);
    }
}
