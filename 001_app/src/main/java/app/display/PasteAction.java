package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a paste event which will paste into the diagram view.
 */
class PasteAction implements ActionListener {
	private final MainToolBar toolBar;

	PasteAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).getDiagramView().paste();
	}
}
