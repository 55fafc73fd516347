/*
 * Copies the slot-reference check box state into the current display configuration, then tells the
 * diagram to reapply it.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SlotReferenceToggleAction implements ActionListener {
	private final OptionToolBar panel;

	SlotReferenceToggleAction(OptionToolBar panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		DisplayConfig.getCurrentConfig().setShowSlotReference(
			OptionToolBar.getSlotReferenceBox(panel).isSelected());
		OptionToolBar.getDiagram(panel).configurationChanged();
	}
}
