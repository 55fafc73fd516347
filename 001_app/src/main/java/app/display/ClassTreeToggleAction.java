package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ClassTreeToggleAction implements ActionListener {
	private final MainToolBar frame;
	private final AbstractButton button;

	ClassTreeToggleAction(MainToolBar frame, AbstractButton button) {
		this.frame = frame;
		this.button = button;
	}

	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(frame).setClassTreeVisible(!button.isSelected());
	}
}
