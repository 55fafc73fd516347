package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ClassTreeToggleAction implements ActionListener {
	private final OverviewOwner frame;
	private final AbstractButton button;

	ClassTreeToggleAction(OverviewOwner frame, AbstractButton button) {
		this.frame = frame;
		this.button = button;
	}

	public void actionPerformed(ActionEvent e) {
		OverviewOwner.getViewer(frame).setClassTreeVisible(button.isSelected());
	}
}
