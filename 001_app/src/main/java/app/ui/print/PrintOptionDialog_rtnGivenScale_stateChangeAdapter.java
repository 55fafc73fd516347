/*
 * Sends every change event of the rtnGivenScale control to the dialog's
 * rtnGivenScale_stateChanged, which handles it.
 */
package app.ui.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PrintOptionDialog_rtnGivenScale_stateChangeAdapter implements ChangeListener {
	private final PrintOptionDialog adaptee;

	PrintOptionDialog_rtnGivenScale_stateChangeAdapter(PrintOptionDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.rtnGivenScale_stateChanged(e);
	}
}
