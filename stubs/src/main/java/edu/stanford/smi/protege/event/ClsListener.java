// Stand-in for the host editor's API: listener of class changes, registered knowledge-base wide.
package edu.stanford.smi.protege.event;

/**
 * Empty defaults here; the host editor's interface has none, and ClsAdapter supplies them.
 */
public interface ClsListener extends java.util.EventListener {
    default void directSuperclassAdded(ClsEvent e) {}
    default void directSuperclassRemoved(ClsEvent e) {}
    default void templateSlotAdded(ClsEvent e) {}
    default void templateSlotRemoved(ClsEvent e) {}
    default void templateSlotValueChanged(ClsEvent e) {}
    default void templateFacetAdded(ClsEvent e) {}
    default void templateFacetRemoved(ClsEvent e) {}
    default void templateFacetValueChanged(ClsEvent e) {}
    default void directSubclassAdded(ClsEvent e) {}
    default void directSubclassMoved(ClsEvent e) {}
    default void directSubclassRemoved(ClsEvent e) {}
    default void directInstanceAdded(ClsEvent e) {}
    default void directInstanceRemoved(ClsEvent e) {}
}
