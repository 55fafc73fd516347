/*
 * Action for a DrawToolBar control: puts the diagram view reached through the toolbar's host into
 * anonymous-class placement mode, with hand cursor.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAnonymousClassModeListener implements ActionListener {

    private final DrawToolBar owner;

    SelectAnonymousClassModeListener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_ANONYMOUS_CLASS);
    }
}
