package app.display;

import app.uml.classnode.ClassNode;
import app.uml.classnode.OperatorNode;
import diagram.links.DisjointLink;

import com.nwoods.jgo.JGoNode;

import edu.stanford.smi.protege.event.FrameAdapter;
import edu.stanford.smi.protege.event.FrameEvent;
import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protegex.owl.model.ComplementCls;
import edu.stanford.smi.protegex.owl.model.LogicalCls;
import edu.stanford.smi.protegex.owl.model.NamedCls;
import edu.stanford.smi.protegex.owl.model.OWLCls;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;
import edu.stanford.smi.protegex.owl.model.OWLSlot;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implements the FrameListener interface, in order to track the property and restriction values of
 * class slots and restrictions, and to apply those changes to the OWL diagram.
 */
public class OwlFrameListener extends FrameAdapter {

    private OwlDiagramPanel diagram;

    private OWLKnowledgeBase knowledgeBase;

    /**
     * Instantiates a new OwlFrameListener for the given OwlDiagramPanel object.
     *
     * @param owner the OwlDiagramPanel object to update display
     */
    public OwlFrameListener(OwlDiagramPanel owner,
                            OWLKnowledgeBase model) {
        diagram = owner;
        knowledgeBase = model;
    }

    /**
     * Reacts on changed slot values at class or property slots. If necessary,
     * updates the affected nodes and links of the diagram.
     *
     * @param event contains information about the frame and the changed slot
     */
    public void ownSlotValueChanged(FrameEvent event) {
        Frame frame = event.getFrame();
        String frameName = frame.getName();
        Slot slot = event.getSlot();
        String slotName = slot.getName();

        if (slotName.equals(unscramble(""))) {
            System.out.println(unscramble("") + frameName + unscramble(""));
            if (diagram.getClassRegistry().has(frameName)) {
                ClassNode classNode = (ClassNode) diagram.getClassRegistry().get(frameName);
                // only the first documentation entry becomes the comment of the class node
                Iterator i = frame.getDocumentation().iterator();
                if (i.hasNext()) {
                    classNode.setComment(i.next() + "");
                }
            }

        }
        else if (frame instanceof OWLSlot) {
            OWLSlot property = (OWLSlot) frame;
            String propertyName = property.getName();

            if (slotName.equals(unscramble(""))) {
            }
            // redraw the slot link of every class node that has this property as a direct slot
            Iterator i = diagram.getClassRegistry().keys();
            while (i.hasNext()) {
                String nextKey = (String) i.next();
                JGoNode nextNode = diagram.getClassRegistry().get(nextKey);
                if (nextNode instanceof ClassNode) {
                    ClassNode classNode = (ClassNode) nextNode;
                    if (classNode.hasDirectSlot(propertyName)) {
                        classNode.deleteSlotLink(propertyName);
                        diagram.drawSlotLink(classNode, property);
                    }
                }
            }
        }            // if a slot of a class has changed it's value
        else if (frame instanceof OWLCls) {
            OWLCls owlClass = (OWLCls) frame;

            // update the disjoint links of a named class
            if (slotName.equals(unscramble(""))) {
                System.out.println(unscramble("") + frameName + unscramble(""));

                // abort method, if no named class
                if (!(owlClass instanceof NamedCls)) {
                    return;
                }

                // abort method, if class not in classRegistry
                if (!diagram.getClassRegistry().has(frameName)) {
                    return;
                }

                ClassNode classNode = (ClassNode) diagram.getClassRegistry().get(frameName);

                if ((owlClass instanceof NamedCls) && owlClass.isEditable()) {
                    NamedCls namedClass = (NamedCls) owlClass;

                    // for every disjoint class
                    Collection disjointClasses = namedClass.getDisjointClasses();
                    for (Iterator iterator = disjointClasses.iterator(); iterator.hasNext();) {
                        OWLCls nextCls = (OWLCls) iterator.next();
                        String disjointClassName = nextCls.getName();

                        // if the registry contains the disjoint class, add a link to the node set
                        if (diagram.getClassRegistry().has(disjointClassName)) {
                            DisjointLink d = classNode.addDisjointLink(diagram.getClassRegistry().get(disjointClassName));
                            if (d != null) {
                                diagram.getDiagramView().addObject(d);
                            }
                        }
                    }

                    // for every disjoint node, check if disjoint slot still contains the class name
                    for (Iterator iterator = classNode.getDisjointNodes().iterator(); iterator.hasNext();) {
                        JGoNode nextNode = (JGoNode) iterator.next();
                        Cls nextNodeClass = null;

                        if (nextNode instanceof ClassNode) {
                            nextNodeClass = knowledgeBase.getCls(((ClassNode) nextNode).getId());
                        }
                        else if (nextNode instanceof OperatorNode) {
                            nextNodeClass = knowledgeBase.getCls(((OperatorNode) nextNode).getId());
                        }

                        // if the node represents a known class and the disjoint classes do not contain it anymore, delete the link
                        if (nextNodeClass != null && !namedClass.getDisjointClasses().contains(nextNodeClass)) {
                            classNode.deleteDisjointLink(nextNode);
                        }
                    }
                }
                else {
                    // the class is not editable, so do nothing
                    System.out.println(unscramble(""));
                }
            }
            else if ((owlClass instanceof LogicalCls) && slotName.equals(unscramble(""))) {

                if (owlClass instanceof ComplementCls) {
                }
            }
            else if (slot instanceof OWLSlot) {

            }
        }
        else if (slot instanceof OWLSlot) {

        }
    }

    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = '\\';
                    break;
                case 1:
                    key = 'g';
                    break;
                case 2:
                    key = '!';
                    break;
                case 3:
                    key = '9';
                    break;
                default:
                    key = 'K';
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars);
    }

}
