package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Redoes the last thing that JGO recorded as a change to the document.
 * <br><br>
 * All we really do is get access to the JGO document and call its redo() method.
 */
class RedoAction implements ActionListener {
	private final MainToolBar frame;

	RedoAction(MainToolBar frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(frame).getDiagramView().getDocument().redo();
	}
}
