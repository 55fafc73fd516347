// Stand-in for the host editor's API: empty frame listener to extend.
package edu.stanford.smi.protege.event;

public class FrameAdapter implements FrameListener {
    public void ownSlotValueChanged(FrameEvent event) {}
}
