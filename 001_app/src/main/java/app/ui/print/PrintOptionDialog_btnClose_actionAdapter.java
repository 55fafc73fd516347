/*
 * Passes each Close button action straight on to btnClose_actionPerformed of the dialog it was
 * built with.
 */
package app.ui.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintOptionDialog_btnClose_actionAdapter implements ActionListener {
	private final PrintOptionDialog adaptee;

	PrintOptionDialog_btnClose_actionAdapter(PrintOptionDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnClose_actionPerformed(e);
	}
}
