/*
 * Makes the configuration the dialog is editing the shared current one when the action fires, then
 * has the dialog's owner refresh its view option bar and handle the change.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener that makes the edited configuration current and notifies the owner
class ApplyConfigListener implements ActionListener {
    
    private final GridAndFontPanel dialog;
        
    ApplyConfigListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // setCurrentConfig keeps this reference rather than a copy, so the dialog's own object
        // becomes the current configuration.
        DisplayConfig.setCurrentConfig(GridAndFontPanel.getConfig(this.dialog));
        GridAndFontPanel.getOwner(this.dialog).updateViewOptionBar();
        GridAndFontPanel.getOwner(this.dialog).configurationChanged();
    }
    
}
