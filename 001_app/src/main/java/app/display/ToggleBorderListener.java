package app.display;

import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class listens for change events in a toggle
 * button. When the button state is changed, this class
 * sets the border matching the button's selection state.
 */
class ToggleBorderListener implements ChangeListener {
	
	private final MainToolBar toolBar;
	private final JToggleButton button;
	private final Border selectedBorder;
	private final Border unselectedBorder;

	ToggleBorderListener(MainToolBar toolBar, JToggleButton button, Border selected, Border unselected) {
		this.toolBar = toolBar;
		this.button = button;
		this.selectedBorder = selected;
		this.unselectedBorder = unselected;
	}

	public void stateChanged(ChangeEvent e) {
		if (button.isSelected()) 
			button.setBorder(selectedBorder);
		else
			button.setBorder(unselectedBorder);
	}
}
