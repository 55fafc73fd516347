// Stand-in for the host editor's API: listener of widget label changes.
package edu.stanford.smi.protege.event;

public interface WidgetListener extends java.util.EventListener {
    void labelChanged(WidgetEvent event);
}
