// Stand-in for the host editor's API: the form of a class, one slot widget per slot.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.event.WidgetListener;
import edu.stanford.smi.protege.model.Slot;

public interface ClsWidget extends Widget {
    SlotWidget getSlotWidget(Slot slot);

    void addWidgetListener(WidgetListener listener);
}
