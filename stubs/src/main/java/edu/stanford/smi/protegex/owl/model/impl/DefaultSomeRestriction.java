// Stand-in for the host editor's OWL layer: the class of the some-restrictions.
package edu.stanford.smi.protegex.owl.model.impl;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protegex.owl.model.SomeRestriction;

public class DefaultSomeRestriction extends SomeRestriction {
    public DefaultSomeRestriction(KnowledgeBase kb, String name) {
        super(kb, name);
    }
}
