package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a copy event which will copy the current selection
 * of the diagram view.
 */
class CopyAction implements ActionListener {
	private final MainToolBar toolBar;

	CopyAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).getDiagramView().copy();
	}
}
