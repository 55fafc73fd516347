/*
 * Forwards each Apply button action to the dialog's btnApply_actionPerformed. It keeps no state
 * apart from the dialog it calls.
 */
package app.ui.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintOptionDialog_btnApply_actionAdapter implements ActionListener {
	private final PrintOptionDialog adaptee;

	PrintOptionDialog_btnApply_actionAdapter(PrintOptionDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnApply_actionPerformed(e);
	}
}
