/*
 * Checks that ListValuePanel puts its list, component 0, below its label, component 1, and inside
 * its own height, at two vertical positions so the layout has to follow the panel's bounds.
 */
package app.ui.print;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import org.junit.jupiter.api.Test;

class ListValuePanelTest {
	@Test
	void listSitsUnderTheValueLabelWhereverThePanelIsPlaced() {
		for (int y : new int[] { 10, 100 }) {
			ListValuePanel panel = new ListValuePanel(null, new String[] { "8", "9", "10" });
			panel.setBounds(330, y, 60, 200);
			Component list = panel.getComponent(0), label = panel.getComponent(1);
			assertTrue(list.getY() >= label.getY() + label.getHeight());
			assertTrue(list.getY() + list.getHeight() <= panel.getHeight());
		}
	}
}
