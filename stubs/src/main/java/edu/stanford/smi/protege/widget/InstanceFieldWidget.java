// Stand-in for the host editor's API: shows the single frame value of a slot.
package edu.stanford.smi.protege.widget;

import java.util.Collection;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class InstanceFieldWidget extends SlotWidgetPanel {
    private final JTextField field = new JTextField(20);

    protected JComponent createComponent() {
        field.setEditable(false);
        return field;
    }

    protected void setValues(Collection values) { field.setText(values.isEmpty() ? "" : String.valueOf(first(values))); }
}
