// Stand-in for the host editor's API: creates, loads and saves a kind of knowledge base from the sources of a project.
package edu.stanford.smi.protege.model;

import edu.stanford.smi.protege.util.PropertyList;
import java.util.Collection;

public interface KnowledgeBaseFactory {
    KnowledgeBase createKnowledgeBase(Collection errors);

    void loadKnowledgeBase(KnowledgeBase kb, PropertyList sources, Collection errors);

    void saveKnowledgeBase(KnowledgeBase kb, PropertyList sources, Collection errors);
}
