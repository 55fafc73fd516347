/*
 * Shows or hides the host's class tree when the button fires. The button's selection state is
 * negated, so the tree is visible only while the button is unselected.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ClassTreeToggleAction implements ActionListener {
	private final MainToolBar toolBar;
	private final AbstractButton button;

	ClassTreeToggleAction(MainToolBar toolBar, AbstractButton button) {
		this.toolBar = toolBar;
		this.button = button;
	}

	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).setClassTreeVisible(!button.isSelected());
	}
}
