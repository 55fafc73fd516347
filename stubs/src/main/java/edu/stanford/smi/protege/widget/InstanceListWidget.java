// Stand-in for the host editor's API: lists the values of a multi-valued slot.
package edu.stanford.smi.protege.widget;

import java.util.Collection;
import javax.swing.JComponent;
import javax.swing.JList;

public class InstanceListWidget extends SlotWidgetPanel {
    private final JList<Object> list = new JList<>();

    protected JComponent createComponent() {
        list.setVisibleRowCount(4);
        return list;
    }

    protected void setValues(Collection values) { list.setListData(values.toArray()); }
}
