// Stand-in for the host editor's API: a widget's label changed.
package edu.stanford.smi.protege.event;

import edu.stanford.smi.protege.widget.Widget;

public class WidgetEvent extends java.util.EventObject {
    public WidgetEvent(Widget widget) {
        super(widget);
    }

    public Widget getWidget() { return (Widget) getSource(); }
}
