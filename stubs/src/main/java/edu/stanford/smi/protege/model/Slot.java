// Stand-in for the host editor's API: a slot with value type, allowed classes, cardinality and domain.
package edu.stanford.smi.protege.model;

import java.util.Collection;

public class Slot extends Instance {
    public Slot(KnowledgeBase kb, String name) {
        super(kb, name);
    }

    public ValueType getValueType() {
        Object t = getOwnSlotValue(kb.slot(":SLOT-VALUE-TYPE"));
        return t == null ? ValueType.ANY : ValueType.valueOf((String) t);
    }

    public void setValueType(ValueType type) { setOwnSlotValue(kb.slot(":SLOT-VALUE-TYPE"), type.name()); }

    /** A slot without a maximum cardinality takes many values. */
    public boolean getAllowsMultipleValues() { return getOwnSlotValue(kb.slot(":SLOT-MAXIMUM-CARDINALITY")) == null; }

    public void setAllowsMultipleValues(boolean multiple) {
        setOwnSlotValue(kb.slot(":SLOT-MAXIMUM-CARDINALITY"), multiple ? null : 1);
    }

    public Collection getAllowedClses() { return getOwnSlotValues(kb.slot(":SLOT-ALLOWED-CLASSES")); }
    public void setAllowedClses(Collection clses) { setOwnSlotValues(kb.slot(":SLOT-ALLOWED-CLASSES"), clses); }
    public Collection getDirectDomain() { return getOwnSlotValues(kb.slot(":DIRECT-DOMAIN")); }
}
