package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action refreshes the active diagram.
 */
class DiagramRefreshAction implements ActionListener {
	private final OverviewOwner frame;

	DiagramRefreshAction(OverviewOwner frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		OverviewOwner.refreshDiagram(frame);
	}
}
