// Stand-in for the host editor's API: a frame was created, deleted or renamed.
package edu.stanford.smi.protege.event;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;

public class KnowledgeBaseEvent extends java.util.EventObject {
    private final Frame frame;
    private final String oldName;

    public KnowledgeBaseEvent(KnowledgeBase kb, Frame frame, String oldName) {
        super(kb);
        this.frame = frame;
        this.oldName = oldName;
    }

    public Frame getFrame() { return frame; }
    public Cls getCls() { return (Cls) frame; }
    public String getOldName() { return oldName; }
}
