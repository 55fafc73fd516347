// Stand-in for the host editor's API: the widget of one slot on a form (implementations are Swing components).
package edu.stanford.smi.protege.widget;

public interface SlotWidget extends Widget {
    WidgetDescriptor getDescriptor();
}
