package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zooms in on the diagram and shows the new scale in the zoom combo box.
 */
class ZoomInAction implements ActionListener {

	private final MainToolBar frame;

	ZoomInAction(MainToolBar frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(frame).getDiagramView().zoomIn();
		MainToolBar.getZoomComboBox(frame).setSelectedItem(
				"" + ((int) (100 * MainToolBar.getHost(frame).getDiagramView().getScale())) + "%");
	}
}
