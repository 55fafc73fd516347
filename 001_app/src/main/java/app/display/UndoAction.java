package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Undoes the last thing that JGO recorded as a change to the document.
 * <br><br>
 * All we really do is get access to the JGO document and call its undo() method.
 */
class UndoAction implements ActionListener {
	private final MainToolBar toolBar;

	UndoAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).getDiagramView().getDocument().undo();
	}
}
