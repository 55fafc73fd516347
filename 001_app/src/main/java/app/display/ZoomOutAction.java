package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zooms out on the diagram and shows the new scale in the zoom combo box.
 */
class ZoomOutAction implements ActionListener {
	private final MainToolBar frame;

	ZoomOutAction(MainToolBar frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(frame).getDiagramView().zoomOut();
		MainToolBar.getZoomComboBox(frame).setSelectedItem(
				"" + ((int) (100 * MainToolBar.getHost(frame).getDiagramView().getScale())) + "%");
	}
}
