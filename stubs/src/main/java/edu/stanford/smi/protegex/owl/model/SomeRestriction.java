// Stand-in for the host editor's OWL layer: restriction to values of which some come from a class or value type.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.ValueType;

public abstract class SomeRestriction extends Restriction {
    protected SomeRestriction(KnowledgeBase kb, String name) {
        super(kb, name, "owl:someValuesFrom", "some");
    }

    public void setSomeCls(OWLCls cls) { setFiller(cls); }
    public void setSomeValueType(ValueType type) { setFiller(type); }
    public OWLCls getSomeCls() { return getFiller() instanceof OWLCls ? (OWLCls) getFiller() : null; }
}
