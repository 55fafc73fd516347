package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a paste event which will paste into the diagram view.
 */
class PasteAction implements ActionListener {
	private final OverviewOwner frame;

	PasteAction(OverviewOwner frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		OverviewOwner.getViewer(frame).getDiagramView().paste();
	}
}
