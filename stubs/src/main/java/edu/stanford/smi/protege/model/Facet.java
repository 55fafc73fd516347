// Stand-in for the host editor's API: a facet (the stand-in creates none).
package edu.stanford.smi.protege.model;

public class Facet extends Instance {
    public Facet(KnowledgeBase kb, String name) {
        super(kb, name);
    }
}
