/*
 * Copies the restriction check box state into the current display configuration and has the
 * diagram reapply it.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionToggleAction implements ActionListener {
	private final OptionToolBar panel;

	RestrictionToggleAction(OptionToolBar panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		DisplayConfig.getCurrentConfig().setShowRestriction(
			OptionToolBar.getRestrictionBox(panel).isSelected());
		OptionToolBar.getDiagram(panel).configurationChanged();
	}
}
