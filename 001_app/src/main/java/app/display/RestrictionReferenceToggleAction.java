/*
 * Copies the restriction-reference check box state into the current display configuration, then
 * has the diagram apply the changed configuration.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionReferenceToggleAction implements ActionListener {
	private final OptionToolBar panel;

	RestrictionReferenceToggleAction(OptionToolBar panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		DisplayConfig.getCurrentConfig().setShowRestrictionReference(
			OptionToolBar.getRestrictionReferenceBox(panel).isSelected());
		OptionToolBar.getDiagram(panel).configurationChanged();
	}
}
