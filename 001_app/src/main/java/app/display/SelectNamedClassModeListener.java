/*
 * Action for a DrawToolBar control: puts the host's diagram view into named-class placement mode,
 * with hand cursor and autoscroll.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectNamedClassModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectNamedClassModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_NAMED_CLASS);
    }
}
