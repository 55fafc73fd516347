package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens to a copy event which will copy the current selection
 * of the diagram view.
 */
class CopyAction implements ActionListener {
	private final MainToolBar frame;

	CopyAction(MainToolBar frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(frame).getDiagramView().copy();
	}
}
