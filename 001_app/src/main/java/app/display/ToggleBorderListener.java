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
	private final JToggleButton b;
	private final Border selB;
	private final Border unselB;

	ToggleBorderListener(MainToolBar toolBar, JToggleButton button, Border selected, Border unselected) {
		this.toolBar = toolBar;
		this.b = button;
		this.selB = selected;
		this.unselB = unselected;
	}

	public void stateChanged(ChangeEvent e) {
		if (b.isSelected()) 
			b.setBorder(selB);
		else
			b.setBorder(unselB);
	}
}
