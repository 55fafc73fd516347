package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the diagram of the viewer's diagram view.
 */
class PrintAction implements ActionListener {
	private final MainToolBar toolBar;

	PrintAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).getDiagramView().printDiagram();
	}
}
