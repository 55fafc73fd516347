/*
 * Hides the dialog held by a WizardMenu.SelectorAction when an action event fires, and does
 * nothing if that action has not yet created its dialog.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogHideListener implements ActionListener {
    private final WizardMenu.SelectorAction action;

    DialogHideListener(WizardMenu.SelectorAction action) {
        this.action = action;
    }
    
    public void actionPerformed(ActionEvent event) {
        if (action.selectorDialog!=null) action.selectorDialog.hide();
    }
}
