// Stand-in for the host editor's API: empty widget listener to extend.
package edu.stanford.smi.protege.event;

public class WidgetAdapter implements WidgetListener {
    public void labelChanged(WidgetEvent event) {}
}
