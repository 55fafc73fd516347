// Stand-in for the host editor's API: a frame holding a value in its own slots.
package edu.stanford.smi.protege.model;

public class Reference {
    private final Frame frame;

    public Reference(Frame frame) {
        this.frame = frame;
    }

    public Frame getFrame() { return frame; }
}
