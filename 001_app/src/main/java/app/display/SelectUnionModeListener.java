/*
 * Action for a DrawToolBar control: puts the host's diagram view into union placement mode, with
 * hand cursor.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectUnionModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectUnionModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_UNION);
    }
}
