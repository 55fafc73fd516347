package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a delete event which will delete the current
 * selection of the diagram view.
 */
class DeleteSelectionAction implements ActionListener {
	private final MainToolBar toolBar;

	DeleteSelectionAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).getDiagramView().deleteSelection();
	}
}
