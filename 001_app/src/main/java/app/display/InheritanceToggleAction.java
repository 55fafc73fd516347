/*
 * Copies the inheritance check box state into the current display configuration and has the
 * diagram reapply it. It then writes a console message chosen by whether the box is now selected.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InheritanceToggleAction implements ActionListener {
	private final OptionToolBar panel;

	InheritanceToggleAction(OptionToolBar panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		DisplayConfig.getCurrentConfig().setShowInheritance(
			OptionToolBar.getInheritanceBox(panel).isSelected());
		OptionToolBar.getDiagram(panel).configurationChanged();

		if (OptionToolBar.getInheritanceBox(panel).isSelected())
			System.out.println(sparta(""));
		else
			System.out.println(sparta(""));
	}
	
	// decodes an XOR-encoded string literal
	private static String sparta(String str) {
		char []k = str.toCharArray();
		// Each character is XORed with one of five keys picked by its index modulo 5, so the keys
		// repeat every five characters and running the result through again restores the input.
		for (int i = 0, l = k.length; i < l; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 21; break;
			case 1: key = 17; break;
			case 2: key = 2; break;
			case 3: key = 53; break;
			default: key = 13; break;
			}
			k[i] ^= key;
		}return new String(k);
	}
}
