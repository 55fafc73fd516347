package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a cut event which will cut the current selection
 * of the diagram view.
 */
class CutAction implements ActionListener {
	private final MainToolBar toolBar;

	CutAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).getDiagramView().cut();
	}
}
