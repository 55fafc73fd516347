/*
 * Forwards slider change events to the dialog's slider_stateChanged method. The adapter holds
 * nothing but the dialog.
 */
package app.ui.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PrintOptionDialog_scale_stateChangeAdapter implements ChangeListener {
	private final PrintOptionDialog adaptee;

	PrintOptionDialog_scale_stateChangeAdapter(PrintOptionDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.slider_stateChanged(e);
	}
}
