// Stand-in for an obfuscated outside library (name kept as the code uses it): a panel laid out
// with GridBagLayout.
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;

public class GridBagPanel extends JPanel {
    public GridBagPanel() {
        super(new GridBagLayout());
    }

    public void addComponent(Component c, int gridx, int gridy, int gridwidth, int gridheight, int fill,
            Insets insets, int anchor, double weightx, double weighty) {
        add(c, new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
                insets, 0, 0));
    }
}
