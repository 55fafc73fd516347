/*
 * Carries changes from the Protege knowledge base into the OWL diagram. Creating a class draws a
 * node, deleting one removes its node, renaming a named class or a slot updates the matching
 * nodes, and deleting a slot strips it from every class node. Nodes are found through the panel's
 * class registry, keyed by frame name, so a rename re-keys its entry. Changes flow only from the
 * knowledge base to the diagram here. Class and slot creation and deletion also refresh the panel
 * title.
 */
package app.display;

import app.uml.classnode.ClassNode;
import app.uml.classnode.OperatorNode;

import com.nwoods.jgo.JGoNode;

import edu.stanford.smi.protege.event.KnowledgeBaseEvent;
import edu.stanford.smi.protege.event.KnowledgeBaseListener;
import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protegex.owl.model.AnonymousCls;
import edu.stanford.smi.protegex.owl.model.EnumerationCls;
import edu.stanford.smi.protegex.owl.model.LogicalCls;
import edu.stanford.smi.protegex.owl.model.NamedCls;
import edu.stanford.smi.protegex.owl.model.Restriction;

import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;

/**
 * A Listener that syncs the model up with the info changes Protege.(Unfortunatly one way).
 */
public class KnowledgeBaseSyncListener implements KnowledgeBaseListener {

    /**
     * Panel holding the class registry and the view that the handlers read and change.
     */
    private OwlDiagramPanel diagram;

    public KnowledgeBaseSyncListener (OwlDiagramPanel aDiagram) {
        this.diagram = aDiagram;

    }

    /**
     * edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void clsCreated (KnowledgeBaseEvent event) {
        // The title is refreshed before the duplicate check, so it updates even when no node is
        // drawn.
        diagram.updateTitle();

        Cls cls = event.getCls();
        String name = cls.getName();
        // A name already in the registry means a node exists, so no second node is drawn for the
        // same class.
        if (diagram.getClassRegistry().has(name)) {
            return;
        }

        if (cls instanceof NamedCls) {
            //Draw New class
            Dimension size = diagram.getDiagramView().getSize();
            // A new named class lands at the centre of the current view; an 800 by 600 view places
            // the node at (400, 300).
            diagram.drawClass((NamedCls) cls, size.width / 2, size.height / 2);
            if (Constants.flag == 0) {
                return;
            }
        }

        // Restrictions and logical, anonymous and enumeration classes get no node of their own
        // here.
        if (cls instanceof Restriction || cls instanceof LogicalCls || cls instanceof AnonymousCls || cls instanceof EnumerationCls) {
            // do nothing
        }

    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void clsDeleted (KnowledgeBaseEvent event) {
        diagram.updateTitle();
        // A deleted class is looked up by its old name, the key it was registered under.
        String oldName = event.getOldName();

        if (diagram.getClassRegistry().has(oldName)) {
            JGoNode node = diagram.getClassRegistry().get(oldName);
            if (node instanceof ClassNode) {
                ClassNode cnode = (ClassNode) node;
                // The node is deleted, taken out of the model and then dropped from the registry,
                // so a later class with the same name passes clsCreated's duplicate check and is
                // drawn again.
                cnode.delete();
                diagram.deleteFromModel(cnode);
                diagram.getClassRegistry().remove(oldName);
                if (Constants.flag == 0) {
                    return;
                }
            }
            // Operator nodes stay in the diagram and in the registry.
            if (node instanceof OperatorNode) {
                // do nothing
            }
        }

    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void defaultClsMetaClsChanged (KnowledgeBaseEvent event) {
        // do nothing
    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void defaultFacetMetaClsChanged (KnowledgeBaseEvent event) {
        // do nothing

    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void defaultSlotMetaClsChanged (KnowledgeBaseEvent event) {
        // do nothing

    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void facetCreated (KnowledgeBaseEvent event) {
        // do nothing
    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void facetDeleted (KnowledgeBaseEvent event) {
        // do nothing
    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void frameNameChanged (KnowledgeBaseEvent event) {
        int flag = Constants.flag;
        String newName = null;
        Frame frame = event.getFrame();
        String oldName = event.getOldName();

        // For a named class the node is re-keyed by removing the old name before registering the
        // new one, so one registry entry remains per node.
        if (frame instanceof NamedCls) {
            newName = frame.getName();
            if (diagram.getClassRegistry().has(oldName)) {
                // Assumes the entry under a renamed named class is a ClassNode; the cast is
                // unchecked.
                ClassNode aClassNode = (ClassNode) diagram.getClassRegistry()
                        .get(oldName);
                aClassNode.setName(newName);

                diagram.getClassRegistry().remove(oldName);
                diagram.getClassRegistry().register(newName, aClassNode);
            }
            if (flag == 0) {
                return;
            }
        }

        // For a slot, the new name goes to the node of each named class in the slot's direct
        // domain and to the nodes of that class's subclasses.
        if (frame instanceof Slot) {
            Slot slot = (Slot) frame;
            newName = slot.getName();

            Collection<Cls> domains = slot.getDirectDomain();
            Iterator<Cls> iDomains = domains.iterator();
            // hasNext drives the domain loop but is also reused inside it as the registry test for
            // each subclass; it is read again from iDomains at the end of each pass.
            boolean hasNext = iDomains.hasNext();
            domainLoop:
            while (hasNext) {
                Cls domain = iDomains.next();
                if (domain instanceof NamedCls) {
                    String pName = domain.getName();
                    if (diagram.getClassRegistry().has(pName)) {

                        ClassNode aClassNode = (ClassNode) diagram
                                .getClassRegistry().get(pName);
                        aClassNode.renameSlot(oldName, newName);
                    }

                    // rename all subclss too
                    for (Iterator subclssItr = domain.getSubclasses()
                            .iterator(); subclssItr.hasNext();) {
                        String sbName = ((Cls) subclssItr.next()).getName();
                        hasNext = diagram.getClassRegistry().has(sbName);
                        if (flag != 0) {
                            continue domainLoop;
                        }
                        // Subclasses without a registered node are skipped, and only ClassNode
                        // entries get the rename.
                        if (hasNext) {
                            JGoNode node = diagram.getClassRegistry().get(
                                    sbName);
                            if (node instanceof ClassNode) {
                                ClassNode cnode = (ClassNode) node;
                                cnode.renameSlot(oldName, newName);
                            }
                        }

                        if (flag != 0) {
                            break;
                        }
                    }
                }

                // Domains that are not named classes get no rename.
                if (domain instanceof Restriction
                        || domain instanceof LogicalCls
                        || domain instanceof EnumerationCls
                        || domain instanceof AnonymousCls) {
                    // do nothing
                }
                if (flag != 0) {
                    return;
                }
                hasNext = iDomains.hasNext();
            }
        }
    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void instanceCreated (KnowledgeBaseEvent event) {
        // do nothing

    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void instanceDeleted (KnowledgeBaseEvent event) {
        // do nothing

    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void slotCreated (KnowledgeBaseEvent event) {
        // Creating a slot draws nothing; only the title is refreshed.
        diagram.updateTitle();
    }

    /**
     * @see edu.stanford.smi.protege.event.KnowledgeBaseListener()
     */
    public void slotDeleted (KnowledgeBaseEvent event) {
        // Only the old name is used: every registered ClassNode is asked to drop a slot with that
        // name, whatever classes the slot belonged to.
        String oldName = event.getOldName();

        /* Removing slot */
        Iterator iterator = diagram.getClassRegistry().keys();
        while (iterator.hasNext()) {
            String keyName = (String) iterator.next();
            JGoNode node = diagram.getClassRegistry().get(keyName);
            if (node instanceof ClassNode) {
                ClassNode cnode = (ClassNode) node;
                cnode.deleteSlot(oldName);
            }
        }

        // The title is refreshed after all nodes have been updated.
        diagram.updateTitle();
    }

}
