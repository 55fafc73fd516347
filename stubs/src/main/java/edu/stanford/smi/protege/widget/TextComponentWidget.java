// Stand-in for the host editor's API: a text field for one string or number; Enter stores it.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.ValueType;
import java.util.Collection;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextComponentWidget extends SlotWidgetPanel {
    private final JTextField field = new JTextField(20);

    protected JComponent createComponent() {
        field.addActionListener(e -> {
            String t = field.getText();
            ValueType type = slot.getValueType();
            try {
                setValue(t.isEmpty() ? null : type == ValueType.INTEGER ? Integer.valueOf(t) : type == ValueType.FLOAT ? (Object) Float.valueOf(t) : t);
            } catch (NumberFormatException x) {
                field.selectAll();
            }
        });
        return field;
    }

    protected void setValues(Collection values) { field.setText(values.isEmpty() ? "" : String.valueOf(first(values))); }
}
