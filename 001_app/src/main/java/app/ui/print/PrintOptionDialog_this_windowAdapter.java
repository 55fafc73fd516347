package app.ui.print;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// closing the window is the same as the Close button
class PrintOptionDialog_this_windowAdapter extends WindowAdapter {
	private final PrintOptionDialog adaptee;

	PrintOptionDialog_this_windowAdapter(PrintOptionDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.btnClose_actionPerformed(null);
	}
}
