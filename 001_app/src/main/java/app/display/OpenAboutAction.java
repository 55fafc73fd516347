package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action opens the about window.
 */
class OpenAboutAction implements ActionListener {

	private final MainToolBar frame;

	OpenAboutAction(MainToolBar frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		MainToolBar.openAboutWindow(frame);
	}
}
