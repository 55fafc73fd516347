/*
 * Keeps a toolbar toggle button's border in step with its selected state, using the selected
 * border when it is on and the unselected one otherwise.
 */
package app.display;

import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BorderToggleListener implements ChangeListener {

    private final DrawToolBar owner;
    private final JToggleButton button;
    private final Border selectedBorder;
    private final Border unselectedBorder;

    BorderToggleListener(DrawToolBar bar, JToggleButton tb, Border sb, Border ub) {
        owner = bar;
        button = tb;
        selectedBorder = sb;
        unselectedBorder = ub;
    }

    /**
     * This runs on every change to the button's model, including rollover and press, so the border
     * may be set again to the same value.
     */
    public void stateChanged(ChangeEvent evt) {
        if (button.isSelected()) {
            button.setBorder(selectedBorder);
            return;
        }
        button.setBorder(unselectedBorder);
    }
}
