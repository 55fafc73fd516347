package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the diagram of the viewer's diagram view.
 */
class PrintAction implements ActionListener {
	private final OverviewOwner frame;

	PrintAction(OverviewOwner frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		OverviewOwner.getViewer(frame).getDiagramView().printDiagram();
	}
}
