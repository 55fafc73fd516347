package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zooms in on the diagram and shows the new scale in the zoom combo box.
 */
class ZoomInAction implements ActionListener {

	private final OverviewOwner frame;

	ZoomInAction(OverviewOwner frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		OverviewOwner.getViewer(frame).getDiagramView().zoomIn();
		OverviewOwner.getZoomComboBox(frame).setSelectedItem(
				"" + ((int) (100 * OverviewOwner.getViewer(frame).getDiagramView().getScale())) + "%");
	}
}
