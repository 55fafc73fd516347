package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener that makes the edited configuration current and notifies the owner
class ApplyConfigListener implements ActionListener {
    
    private final ConfigDialog dialog;
        
    ApplyConfigListener(ConfigDialog dialog) {
        this.dialog=dialog;
    }
    
    public void actionPerformed(ActionEvent ae) {
        DisplayConfig.setCurrentConfig(ConfigDialog.getConfig(this.dialog));
        ConfigDialog.getOwner(this.dialog).configurationChanged();
    }
    
}
