package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a paste event which will paste into the diagram view.
 */
class PasteAction implements ActionListener {
	private final MainToolBar frame;

	PasteAction(MainToolBar frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(frame).getDiagramView().paste();
	}
}
