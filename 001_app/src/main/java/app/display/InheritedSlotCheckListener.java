/*
 * Writes the inherited-slot check box's selected state into showInheritedSlot of the dialog's
 * configuration whenever the box fires a change event. It still runs while the box is disabled by
 * SlotCheckListener.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the inherited slot check box
class InheritedSlotCheckListener implements ChangeListener {
    
    private final GridAndFontPanel dialog;
    
    InheritedSlotCheckListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }
    
    public void stateChanged(ChangeEvent ce) {
        GridAndFontPanel.getConfig(this.dialog).setShowInheritedSlot(GridAndFontPanel.getInheritedSlotCheckBox(this.dialog).isSelected());
    }
    
}
