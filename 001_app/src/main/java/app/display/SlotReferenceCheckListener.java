/*
 * Copies the slot reference check box's selected state into showSlotReference of the configuration
 * the dialog edits, once for each change event the box fires, including rollover and press.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle checks of the slot reference check box
class SlotReferenceCheckListener implements ChangeListener {
    
    private final GridAndFontPanel dialog;
            
    SlotReferenceCheckListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }

    public void stateChanged(ChangeEvent ce) {
        GridAndFontPanel.getConfig(this.dialog).setShowSlotReference(GridAndFontPanel.getSlotReferenceCheckBox(this.dialog).isSelected());
    }   
    
}
