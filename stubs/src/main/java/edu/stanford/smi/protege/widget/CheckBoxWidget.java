// Stand-in for the host editor's API: a check box for a boolean slot.
package edu.stanford.smi.protege.widget;

import java.util.Collection;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class CheckBoxWidget extends SlotWidgetPanel {
    private final JCheckBox box = new JCheckBox();

    protected JComponent createComponent() {
        box.addActionListener(e -> setValue(box.isSelected()));
        return box;
    }

    protected void setValues(Collection values) { box.setSelected(Boolean.TRUE.equals(first(values))); }
}
