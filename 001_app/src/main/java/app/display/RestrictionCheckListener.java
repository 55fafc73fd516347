package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the restriction check box
class RestrictionCheckListener implements ChangeListener {
    
    private final ConfigDialog dialog;
            
    RestrictionCheckListener(ConfigDialog dialog) {
        this.dialog=dialog;
    }
    
    public void stateChanged(ChangeEvent ce) {
        ConfigDialog.getConfig(this.dialog).setShowRestriction(ConfigDialog.getRestrictionCheckBox(this.dialog).isSelected());
    }
    
}
