/*
 * Copies the inheritance check box's selected state into the showInheritance flag of the
 * configuration the dialog is editing, on each change event the box fires.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener to handle changes of the inheritance check box
class InheritanceCheckListener implements ChangeListener {
    
    private final GridAndFontPanel dialog;
    
    InheritanceCheckListener(GridAndFontPanel dialog) {
        this.dialog=dialog;
    }
    
    /**
     * Change events also fire on rollover and press, so the same value is often written again,
     * which leaves the flag as it was.
     */
    public void stateChanged(ChangeEvent ce) {
        GridAndFontPanel.getConfig(this.dialog).setShowInheritance(GridAndFontPanel.getInheritanceCheckBox(this.dialog).isSelected());
    }
    
}
