/*
 * Puts the diagram view back into its default drawing mode when the toolbar's default button is
 * selected; changes that leave it unselected are ignored.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DrawingModeToggleListener implements ChangeListener {

    private final DrawToolBar owner;

    DrawingModeToggleListener(DrawToolBar bar) {
        owner = bar;
    }

    public void stateChanged(ChangeEvent evt) {
        if (owner.defaultButton.isSelected()) {
            owner.host.getDiagramView().setDrawingStatus(DiagramView.MODE_DEFAULT);
        }
    }
}
