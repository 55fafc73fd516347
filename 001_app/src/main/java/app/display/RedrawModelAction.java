/*
 * Asks the user to confirm, and has the host redraw its whole model only after a yes. The prompt
 * text comes from the private character-XOR helper below.
 */
package app.display;

import app.ui.print.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener for the button to redraw the diagram.
 */
class RedrawModelAction implements ActionListener {
	
	private final MainToolBar toolBar;
	
	RedrawModelAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		
		boolean choice = Dialogs.confirm
			(MainToolBar.getHost(toolBar), 
			sparta(""));
		
		// If the user declines, nothing is redrawn and the current diagram stays as it is.
		if (choice)
			MainToolBar.getHost(toolBar).drawModel();
	}
	
	// decodes an XOR-encoded string literal
	private static String sparta(String str) {
		char []k = str.toCharArray();
		for (int i = 0, l = k.length; i < l; i++) {
			int key;
			// The key cycles through five values by index modulo 5, so index 7 uses the key for
			// case 2.
			switch (i % 5) {
			case 0: key = 16; break;
			case 1: key = 30; break;
			case 2: key = 115; break;
			case 3: key = 81; break;
			default: key = 111; break;
			}
			k[i] ^= key;
		}return new String(k);
	}
}
