/*
 * Forwards each action event to MainToolBar.openConfigurationWindow, passing the tool bar it was
 * constructed with; it holds nothing else.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action opens the display settings window.
 */
class OpenConfigurationAction implements ActionListener {
	private final MainToolBar toolBar;

	OpenConfigurationAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public void actionPerformed(ActionEvent e) {
		MainToolBar.openConfigurationWindow(toolBar);
	}
}
