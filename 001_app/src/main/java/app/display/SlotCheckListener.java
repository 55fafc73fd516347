/*
 * Keeps showSlot of the dialog's configuration in step with the slot check box, and enables the
 * restriction and inherited-slot boxes only while slots are selected to be shown.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the slot check box
class SlotCheckListener implements ChangeListener {
    
    private final GridAndFontPanel dialog;
            
    SlotCheckListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }            
    
    public void stateChanged(ChangeEvent ce) {
        GridAndFontPanel.getConfig(this.dialog).setShowSlot(GridAndFontPanel.getSlotCheckBox(this.dialog).isSelected());
        // Disabling the two dependent boxes changes neither their selection nor their flags in the
        // configuration, so both come back as they were when slots are shown again.
        if (GridAndFontPanel.getSlotCheckBox(this.dialog).isSelected()) {
            GridAndFontPanel.getRestrictionCheckBox(this.dialog).setEnabled(true);
            GridAndFontPanel.getInheritedSlotCheckBox(this.dialog).setEnabled(true);            
        } else {
            GridAndFontPanel.getRestrictionCheckBox(this.dialog).setEnabled(false);
            GridAndFontPanel.getInheritedSlotCheckBox(this.dialog).setEnabled(false);                        
        }
    }
        
}
