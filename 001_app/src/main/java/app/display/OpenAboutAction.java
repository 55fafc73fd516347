/*
 * Forwards each action event to MainToolBar.openAboutWindow with the tool bar given at
 * construction; it keeps no other state.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action opens the about window.
 */
class OpenAboutAction implements ActionListener {

	private final MainToolBar toolBar;

	OpenAboutAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public void actionPerformed(ActionEvent e) {
		MainToolBar.openAboutWindow(toolBar);
	}
}
