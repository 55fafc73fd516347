// Stand-in for the host editor's API: base of the stand-in's slot widgets: a labelled component
// showing the values of one slot of the form's instance.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.util.LabeledComponent;
import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;
import javax.swing.*;

public abstract class SlotWidgetPanel extends JPanel implements SlotWidget {
    protected Slot slot;
    protected Instance instance;

    protected SlotWidgetPanel() {
        super(new BorderLayout());
    }

    /** Called once by the form that holds the widget. */
    public void setup(Slot slot) {
        this.slot = slot;
        JComponent c = createComponent();
        add(new LabeledComponent(slot.getBrowserText(), c instanceof JList ? new JScrollPane(c) : c));
    }

    protected abstract JComponent createComponent();

    protected abstract void setValues(Collection values);

    public void setInstance(Instance instance) {
        this.instance = instance;
        setValues(instance == null ? List.of() : instance.getOwnSlotValues(slot));
    }

    protected void setValue(Object value) {
        if (instance != null) instance.setOwnSlotValue(slot, value);
    }

    protected static Object first(Collection values) { return values.isEmpty() ? null : values.iterator().next(); }

    public String getLabel() { return slot.getBrowserText(); }
    public WidgetDescriptor getDescriptor() { return new WidgetDescriptor(getBounds()); }
}
