// Stand-in for the host editor's API: chooses the single instance value of a slot among the
// instances of its allowed classes.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.Cls;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ComboBoxWidget extends SlotWidgetPanel {
    private final JComboBox<Object> box = new JComboBox<>();
    private boolean loading;

    protected JComponent createComponent() {
        box.addActionListener(e -> { if (!loading) setValue(box.getSelectedItem()); });
        return box;
    }

    protected void setValues(Collection values) {
        loading = true;
        box.removeAllItems();
        Set<Object> choices = new LinkedHashSet<>(values);
        for (Object c : slot.getAllowedClses()) choices.addAll(((Cls) c).getInstances());
        choices.forEach(box::addItem);
        box.setSelectedItem(first(values));
        loading = false;
    }
}
