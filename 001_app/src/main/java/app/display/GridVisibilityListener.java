/*
 * Writes the grid check box's state into the panel's configuration as the show-grid setting
 * whenever the box changes.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GridVisibilityListener implements ChangeListener {

    private final GridAndFontPanel owner;

    GridVisibilityListener(GridAndFontPanel dlg) {
        owner = dlg;
    }

    public void stateChanged(ChangeEvent evt) {
        GridAndFontPanel.getConfig(owner).setShowGrid(owner.gridCheckBox.isSelected());
    }
}
