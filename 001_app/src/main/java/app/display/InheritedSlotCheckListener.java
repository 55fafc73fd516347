package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the inherited slot check box
class InheritedSlotCheckListener implements ChangeListener {
    
    private final ConfigDialog dialog;
    
    InheritedSlotCheckListener(ConfigDialog dialog) {
        this.dialog=dialog;
    }
    
    public void stateChanged(ChangeEvent ce) {
        ConfigDialog.getConfig(this.dialog).setShowInheritedSlot(ConfigDialog.getInheritedSlotCheckBox(this.dialog).isSelected());
    }
    
}
