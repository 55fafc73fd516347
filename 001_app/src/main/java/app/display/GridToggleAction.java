/*
 * Copies the grid check box state into the current display configuration, then asks the diagram to
 * apply the changed configuration.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridToggleAction implements ActionListener {
	private final OptionToolBar panel;

	GridToggleAction(OptionToolBar panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		DisplayConfig.getCurrentConfig().setShowGrid(
			OptionToolBar.getGridBox(panel).isSelected());
		OptionToolBar.getDiagram(panel).configurationChanged();
	}
}
