package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the inheritance check box
class InheritanceCheckListener implements ChangeListener {
    
    private final ConfigDialog dialog;
    
    InheritanceCheckListener(ConfigDialog dialog) {
        this.dialog=dialog;
    }
    
    public void stateChanged(ChangeEvent ce) {
        ConfigDialog.getConfig(this.dialog).setShowInheritance(ConfigDialog.getInheritanceCheckBox(this.dialog).isSelected());
    }
    
}
