package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the slot check box
class SlotCheckListener implements ChangeListener {
    
    private final ConfigDialog dialog;
            
    SlotCheckListener(ConfigDialog dialog) {
        this.dialog=dialog;
    }            
    
    public void stateChanged(ChangeEvent ce) {
        ConfigDialog.getConfig(this.dialog).setShowSlot(ConfigDialog.getSlotCheckBox(this.dialog).isSelected());
        if (ConfigDialog.getSlotCheckBox(this.dialog).isSelected()) {
            ConfigDialog.getRestrictionCheckBox(this.dialog).setEnabled(true);
            ConfigDialog.getInheritedSlotCheckBox(this.dialog).setEnabled(true);            
        } else {
            ConfigDialog.getRestrictionCheckBox(this.dialog).setEnabled(false);
            ConfigDialog.getInheritedSlotCheckBox(this.dialog).setEnabled(false);                        
        }
    }
        
}
