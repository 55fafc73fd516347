package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action lays out the nodes of the active diagram.
 */
class LayoutAction implements ActionListener {

	private final OverviewOwner frame;

	LayoutAction(OverviewOwner frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		OverviewOwner.layoutDiagram(frame);
	}
}
