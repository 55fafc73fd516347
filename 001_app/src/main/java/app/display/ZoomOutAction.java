package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zooms out on the diagram and shows the new scale in the zoom combo box.
 */
class ZoomOutAction implements ActionListener {
	private final MainToolBar toolBar;

	ZoomOutAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		MainToolBar.getHost(toolBar).getDiagramView().zoomOut();
		MainToolBar.getZoomComboBox(toolBar).setSelectedItem(
				"" + ((int) (100 * MainToolBar.getHost(toolBar).getDiagramView().getScale())) + "%");
	}
}
