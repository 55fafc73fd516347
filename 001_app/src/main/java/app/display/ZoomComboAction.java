package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The combo box with zoom scale factors listens to action events.
 * It can change the current zoom of the diagram to any arbitrary scaling factor.
 */
class ZoomComboAction implements ActionListener {
	private final MainToolBar frame;

	ZoomComboAction(MainToolBar frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		Object obj = MainToolBar.getZoomComboBox(frame).getSelectedItem();
		if (obj == null)
			return;

		String val = (String) obj;
		if (!val.endsWith("%"))
			val = val + "%";
		MainToolBar.getZoomComboBox(frame).setSelectedItem(val);
		
		val = val.substring(0, val.length() - 1);
		int scale = (int) (MainToolBar.getHost(frame).getDiagramView().getScale() * 100);
		try {
			scale = Integer.parseInt(val);
		} catch (NumberFormatException ex) {
			// invalid input: set back to the current scale
			MainToolBar.getZoomComboBox(frame).setSelectedItem(scale + "%");
			return;
		}

		MainToolBar.getHost(frame).getDiagramView().zoomTo(scale);
	}
}
