package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action opens the about window.
 */
class LayoutAction implements ActionListener {

	private final MainToolBar frame;

	LayoutAction(MainToolBar frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		MainToolBar.openAboutWindow(frame);
	}
}
