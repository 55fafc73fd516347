// Stand-in for the host editor's API: the slots that make the browser text of a class's instances.
package edu.stanford.smi.protege.model;

public class BrowserSlotPattern {
    private final Slot slot;

    public BrowserSlotPattern(Slot slot) {
        this.slot = slot;
    }

    public Slot getFirstSlot() { return slot; }
}
