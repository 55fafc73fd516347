package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle checks of the restriction reference check box
class RestrictionReferenceCheckListener implements ChangeListener {
    
    private final ConfigDialog dialog;
            
    RestrictionReferenceCheckListener(ConfigDialog dialog) {
        this.dialog=dialog;
    }

    public void stateChanged(ChangeEvent ce) {
        ConfigDialog.getConfig(this.dialog).setShowRestrictionReference(ConfigDialog.getRestrictionReferenceCheckBox(this.dialog).isSelected());
    }   
    
}
