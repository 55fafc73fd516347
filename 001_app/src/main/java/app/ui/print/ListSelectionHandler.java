package app.ui.print;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// passes the value chosen in the list of a ListValuePanel on to the panel
class ListSelectionHandler implements ListSelectionListener {
	private final ListValuePanel panel;

	ListSelectionHandler(ListValuePanel panel) {
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting())
			panel.valueSelected();
	}
}
