// Stand-in for an obfuscated outside library (name kept as the code uses it): a text label.
package unnamed;

import javax.swing.JLabel;

public class TextLabel extends JLabel {
    public TextLabel(String text) {
        super(text);
    }
}
