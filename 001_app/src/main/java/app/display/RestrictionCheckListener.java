/*
 * Mirrors the restriction check box's selected state into showRestriction of the dialog's
 * configuration on every change event. SlotCheckListener enables or disables this box as slots are
 * shown or hidden.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the restriction check box
class RestrictionCheckListener implements ChangeListener {
    
    private final GridAndFontPanel dialog;
            
    RestrictionCheckListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }
    
    public void stateChanged(ChangeEvent ce) {
        GridAndFontPanel.getConfig(this.dialog).setShowRestriction(GridAndFontPanel.getRestrictionCheckBox(this.dialog).isSelected());
    }
    
}
