// Stand-in for the host editor's OWL layer: a class given by the list of its instances.
package edu.stanford.smi.protegex.owl.model;

import edu.stanford.smi.protege.model.KnowledgeBase;
import java.util.Collection;

public class EnumerationCls extends AnonymousCls {
    public EnumerationCls(KnowledgeBase kb, String name) {
        super(kb, name, "owl:oneOf", "one of");
    }

    /** The class's own, modifiable list. */
    public Collection getEnumerationValues() { return list(predicateSlot()); }

    public String getBrowserText() { return getEnumerationValues().toString().replace('[', '{').replace(']', '}'); }
}
