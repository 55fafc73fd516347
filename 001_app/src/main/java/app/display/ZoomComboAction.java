package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The combo box with zoom scale factors listens to action events.
 * It can change the current zoom of the diagram to any arbitrary scaling factor.
 */
class ZoomComboAction implements ActionListener {
	private final MainToolBar toolBar;

	ZoomComboAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public void actionPerformed(ActionEvent e) {
		Object obj = MainToolBar.getZoomComboBox(toolBar).getSelectedItem();
		if (obj == null)
			return;

		String val = (String) obj;
		if (!val.endsWith("%"))
			val = val + "%";
		MainToolBar.getZoomComboBox(toolBar).setSelectedItem(val);
		
		val = val.substring(0, val.length() - 1);
		int scale = (int) (MainToolBar.getHost(toolBar).getDiagramView().getScale() * 100);
		try {
			scale = Integer.parseInt(val);
		} catch (NumberFormatException ex) {
			// invalid input: set back to the current scale
			MainToolBar.getZoomComboBox(toolBar).setSelectedItem(scale + "%");
			return;
		}

		MainToolBar.getHost(toolBar).getDiagramView().zoomTo(scale);
	}
}
