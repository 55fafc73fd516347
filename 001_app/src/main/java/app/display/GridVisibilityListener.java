package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GridVisibilityListener implements ChangeListener {

    private final ConfigDialog owner;

    GridVisibilityListener(ConfigDialog dlg) {
        owner = dlg;
    }

    public void stateChanged(ChangeEvent evt) {
        owner.owner.setShowGrid(owner.gridCheckBox.isSelected());
    }
}
