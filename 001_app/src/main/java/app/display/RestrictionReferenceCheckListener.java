/*
 * Writes the restriction reference check box's selected state into showRestrictionReference of the
 * dialog's configuration on each change event. Rollover and press events also arrive here and
 * rewrite the same value.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle checks of the restriction reference check box
class RestrictionReferenceCheckListener implements ChangeListener {
    
    private final GridAndFontPanel dialog;
            
    RestrictionReferenceCheckListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }

    public void stateChanged(ChangeEvent ce) {
        GridAndFontPanel.getConfig(this.dialog).setShowRestrictionReference(GridAndFontPanel.getRestrictionReferenceCheckBox(this.dialog).isSelected());
    }   
    
}
