/*
 * Copies the slot check box state into the current display configuration and redraws through
 * configurationChanged. It then enables the inherited-slot and restriction boxes only while slots
 * are shown.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SlotToggleAction implements ActionListener {
	private final OptionToolBar panel;

	SlotToggleAction(OptionToolBar panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		DisplayConfig.getCurrentConfig().setShowSlot(
			OptionToolBar.getSlotBox(panel).isSelected());
		OptionToolBar.getDiagram(panel).configurationChanged();

		// Only the enabled state changes, so the two boxes keep their selection and their
		// configuration flags while disabled.
		if (OptionToolBar.getSlotBox(panel).isSelected()) {
			OptionToolBar.getInheritedSlotBox(panel).setEnabled(true);
			OptionToolBar.getRestrictionBox(panel).setEnabled(true);
		} else {
			OptionToolBar.getInheritedSlotBox(panel).setEnabled(false);
			OptionToolBar.getRestrictionBox(panel).setEnabled(false);
		}
	}
}
