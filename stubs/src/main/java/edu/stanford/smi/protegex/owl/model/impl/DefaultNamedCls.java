// Stand-in for the host editor's OWL layer: the class of the named OWL classes.
package edu.stanford.smi.protegex.owl.model.impl;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protegex.owl.model.NamedCls;

public class DefaultNamedCls extends NamedCls {
    public DefaultNamedCls(KnowledgeBase kb, String name) {
        super(kb, name);
    }
}
