/*
 * Fills the dialog's controls from the default configuration when the reset action fires.
 * getDefaultConfig hands over the shared default instance itself, not a copy.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener that loads the default configuration into the dialog
class ResetConfigListener implements ActionListener {
    
    private final GridAndFontPanel dialog;
            
    ResetConfigListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }
    
    public void actionPerformed(ActionEvent ae) {
        this.dialog.loadConfiguration(DisplayConfig.getDefaultConfig());
    }     
    
}
