/*
 * Copies the inherited-slot check box state into the current display configuration, then tells the
 * diagram to reapply it.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InheritedSlotToggleAction implements ActionListener {	
	private final OptionToolBar panel;

	InheritedSlotToggleAction(OptionToolBar panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		DisplayConfig.getCurrentConfig().setShowInheritedSlot(
			OptionToolBar.getInheritedSlotBox(panel).isSelected());
		OptionToolBar.getDiagram(panel).configurationChanged();
	}
}
