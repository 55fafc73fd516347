package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle checks of the slot reference check box
class SlotReferenceCheckListener implements ChangeListener {
    
    private final ConfigDialog dialog;
            
    SlotReferenceCheckListener(ConfigDialog dialog) {
        this.dialog=dialog;
    }

    public void stateChanged(ChangeEvent ce) {
        ConfigDialog.getConfig(this.dialog).setShowSlotReference(ConfigDialog.getSlotReferenceCheckBox(this.dialog).isSelected());
    }   
    
}
