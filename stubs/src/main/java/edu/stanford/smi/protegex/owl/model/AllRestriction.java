// Stand-in for the host editor's OWL layer: restriction to values that all come from a class or value type.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.ValueType;

public class AllRestriction extends Restriction {
    public AllRestriction(KnowledgeBase kb, String name) {
        super(kb, name, "owl:allValuesFrom", "only");
    }

    public void setAllCls(OWLCls cls) { setFiller(cls); }
    public void setAllValueType(ValueType type) { setFiller(type); }
    public OWLCls getAllCls() { return getFiller() instanceof OWLCls ? (OWLCls) getFiller() : null; }
}
