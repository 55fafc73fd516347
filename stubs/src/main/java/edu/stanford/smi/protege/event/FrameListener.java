// Stand-in for the host editor's API: listener of own-slot value changes, registered knowledge-base wide.
package edu.stanford.smi.protege.event;

public interface FrameListener extends java.util.EventListener {
    void ownSlotValueChanged(FrameEvent event);
}
