package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action opens the display settings window.
 */
class OpenConfigurationAction implements ActionListener {
	private final MainToolBar frame;

	OpenConfigurationAction(MainToolBar frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		MainToolBar.openConfigurationWindow(frame);
	}
}
