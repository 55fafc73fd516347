// Stand-in for an obfuscated outside library (name kept as the code uses it): a checkbox control.
package unnamed;

import javax.swing.JCheckBox;

public class CheckboxControl extends JCheckBox {
}
