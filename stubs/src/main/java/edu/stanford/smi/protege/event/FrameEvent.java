// Stand-in for the host editor's API: an own-slot value of a frame changed.
package edu.stanford.smi.protege.event;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Slot;

public class FrameEvent extends java.util.EventObject {
    private final Slot slot;

    public FrameEvent(Frame frame, Slot slot) {
        super(frame);
        this.slot = slot;
    }

    public Frame getFrame() { return (Frame) getSource(); }
    public Slot getSlot() { return slot; }
}
