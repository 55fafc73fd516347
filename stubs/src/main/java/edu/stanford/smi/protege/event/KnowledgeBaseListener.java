// Stand-in for the host editor's API: listener of frame creation, deletion and renaming.
package edu.stanford.smi.protege.event;

/**
 * Empty defaults here; the host editor's interface has none, and KnowledgeBaseAdapter supplies
 * them.
 */
public interface KnowledgeBaseListener extends java.util.EventListener {
    default void clsCreated(KnowledgeBaseEvent e) {}
    default void clsDeleted(KnowledgeBaseEvent e) {}
    default void defaultClsMetaClsChanged(KnowledgeBaseEvent e) {}
    default void defaultFacetMetaClsChanged(KnowledgeBaseEvent e) {}
    default void defaultSlotMetaClsChanged(KnowledgeBaseEvent e) {}
    default void facetCreated(KnowledgeBaseEvent e) {}
    default void facetDeleted(KnowledgeBaseEvent e) {}
    default void frameNameChanged(KnowledgeBaseEvent e) {}
    default void instanceCreated(KnowledgeBaseEvent e) {}
    default void instanceDeleted(KnowledgeBaseEvent e) {}
    default void slotCreated(KnowledgeBaseEvent e) {}
    default void slotDeleted(KnowledgeBaseEvent e) {}
}
