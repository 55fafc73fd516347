package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a delete event which will delete the current
 * selection of the diagram view.
 */
class DeleteSelectionAction implements ActionListener {
	private final OverviewOwner frame;

	DeleteSelectionAction(OverviewOwner frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		OverviewOwner.getViewer(frame).getDiagramView().deleteSelection();
	}
}
