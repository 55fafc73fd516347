// Stand-in for the host editor's API: own-slot access by slot name.
package edu.stanford.smi.protege.model;

import java.util.Collection;

public class ModelUtilities {
    public static Object getOwnSlotValue(Frame frame, String slotName) {
        return frame.getOwnSlotValue(frame.getKnowledgeBase().getSlot(slotName));
    }

    public static Collection getOwnSlotValues(Frame frame, String slotName) {
        return frame.getOwnSlotValues(frame.getKnowledgeBase().getSlot(slotName));
    }

    public static void setOwnSlotValue(Frame frame, String slotName, Object value) {
        frame.setOwnSlotValue(frame.getKnowledgeBase().getSlot(slotName), value);
    }

    public static void addOwnSlotValue(Frame frame, String slotName, Object value) {
        frame.addOwnSlotValue(frame.getKnowledgeBase().getSlot(slotName), value);
    }
}
