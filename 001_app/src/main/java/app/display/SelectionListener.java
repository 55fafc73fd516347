/*
 * Forwards every list selection event, including those fired while the selection is still
 * adjusting, to the dialog's selectionChanged handler. No event details are passed, so the handler
 * must read the selection from the dialog.
 */
package app.display;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Listener to monitor selection changes in the dialog's list
class SelectionListener implements ListSelectionListener {
    
    private final GridAndFontPanel dialog;
    
    SelectionListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }
    
    public void valueChanged(ListSelectionEvent lse) {
        GridAndFontPanel.selectionChanged(this.dialog);
    }
    
}
