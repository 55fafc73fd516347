/*
 * Disposes the dialog when its action fires and leaves the current DisplayConfig untouched, so
 * edits that were not applied do not become current.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    
    private final GridAndFontPanel dialog;
    
    CloseDialogListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }
    
    public void actionPerformed(ActionEvent ae) {
        this.dialog.dispose();
    }   
    
}
