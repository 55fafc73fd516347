package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the diagram of the viewer's diagram view.
 */
class PrintAction implements ActionListener {
	private final MainToolBar frame;

	PrintAction(MainToolBar frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(frame).getDiagramView().printDiagram();
	}
}
