/*
 * Turns user edits made in diagram class nodes into changes to the OWL knowledge base.
 * classNodeChanged reads the event id and runs one branch for each kind of edit: rename,
 * documentation, offering properties, choosing a property, choosing a restriction, choosing a
 * restriction type and choosing a filler. Most branches find the backing class by the node's id,
 * so node ids and class names must stay in step. Restriction editing depends on call order:
 * RESTRICTION_CHANGED creates the restriction and stores its name in the selector's id, and
 * FILLER_CHANGED later finds that restriction again through the same id.
 */
package app.display;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.uml.classnode.AnonymousClassNode;
import app.uml.classnode.ClassNode;
import app.uml.classnode.ClassNodeEvent;
import app.uml.classnode.ClassNodeListener;
import diagram.links.RestrictionLink;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.model.ValueType;
import edu.stanford.smi.protegex.owl.model.AllRestriction;
import edu.stanford.smi.protegex.owl.model.CardiRestriction;
import edu.stanford.smi.protegex.owl.model.HasRestriction;
import edu.stanford.smi.protegex.owl.model.MaxCardiRestriction;
import edu.stanford.smi.protegex.owl.model.MinCardiRestriction;
import edu.stanford.smi.protegex.owl.model.OWLCls;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;
import edu.stanford.smi.protegex.owl.model.OWLSlot;
import edu.stanford.smi.protegex.owl.model.Restriction;
import edu.stanford.smi.protegex.owl.model.SomeRestriction;

import java.util.Iterator;
import java.util.Vector;

/**
 * Handles direct changes made by the user in class nodes, such as
 * name changes, slot additions, doc additions, and such.
 * Also handles selection by the user of other cls links from the
 * restriction dropdowns.  We do not need to handle any of the
 * link drawing here as that is handled with the x-slot event listeners.
 */
public class ClassNodeChangeHandler implements ClassNodeListener {

    /**
     * Knowledge base that every edit is written to; while it is null, classNodeChanged ignores
     * every event.
     */
    private OWLKnowledgeBase knowledgeBase;

    public ClassNodeChangeHandler(OWLKnowledgeBase knowledgeBase) {
        this.knowledgeBase = knowledgeBase;
    }

    /**
     * Event ids that match none of the branches fall through without any effect.
     */
    public void classNodeChanged(ClassNodeEvent event) {
        int id = event.getId();
        ClassNode classNode = (ClassNode) event.getSource();

        if (knowledgeBase == null) {
            return;
        }

        if (id == ClassNodeEvent.NAME_CHANGED) {
            // Class renamed
            if (classNode instanceof AnonymousClassNode) {
                return;
            }
            // The node already carries its new id, so the class must be found under the previous
            // name; if no class has that name, nothing is renamed.
            String prevClassName = event.getPrevClassName();
            Cls oldCls = knowledgeBase.getCls(prevClassName);
            //This we check that we have an instance of the class before even attempting to change its name.
            if(oldCls != null){
                oldCls.setName(classNode.getId());
            }
        } else if (id == ClassNodeEvent.COMMENT_CHANGED) {
            // Documentation changed
        	 if (classNode instanceof AnonymousClassNode) {
                 return;
             }
        	// The node's comment is copied to the class whose name equals the node id; a node with
        	// no backing class is left alone.
        	Cls toBeUpdatedClass = knowledgeBase.getCls(classNode.getId());
        	
        	if(toBeUpdatedClass!=null){
                toBeUpdatedClass.setDocumentation(classNode.getComment());
        	}
            
        } else if (id == ClassNodeEvent.SLOT_SELECTED) {
            // Offer the slots the class does not have yet
            Vector slotNames = new Vector();
            // The offered list always starts with a fixed label from unscramble, followed by the
            // property names.
            slotNames.addElement(unscramble(""));

            for (Iterator slotIt = knowledgeBase.getOWLSlots().iterator(); slotIt.hasNext();) {
                OWLSlot slot = (OWLSlot) slotIt.next();

                // Anonymous nodes and nodes with no backing class are offered every OWL slot; a
                // named class is offered only the slots it lacks as template slots, so with slots
                // a, b and c and a class holding b, the list is the label, a, c.
                if (classNode instanceof AnonymousClassNode || knowledgeBase.getCls(classNode.getId()) == null ||
                        !((OWLCls) knowledgeBase.getCls(classNode.getId())).hasTemplateSlot(slot)
                        ) {
                    slotNames.add(slot.getName());
                }
            }

            classNode.setSlotList(slotNames);
        } else if (id == ClassNodeEvent.SLOT_CHANGED) {
            // Property chosen
            if (classNode instanceof AnonymousClassNode) {
                return;
            }
            String propertyName = event.getSelectedSlotName();
            Cls cls = knowledgeBase.getCls(classNode.getId());
            Slot slot = knowledgeBase.getSlot(propertyName);
            // Either a missing class or an unknown property name ends the edit without adding
            // anything.
            if(cls == null ||slot == null){
            	return;
            }
            cls.addDirectTemplateSlot(slot);
        } else if (id == ClassNodeEvent.RESTRICTION_CHANGED) {
            // Restriction chosen
            String eventRestrictionProperty = event.getSelectedSlotName();
            RestrictionField propertySelector = event.getRestrictionSelector();
            // The port text chosen in the dropdown decides which kind of restriction is created.
            String eventRestrictionPortText = (String) propertySelector.getSelectedItem();
            // A named node without a backing class stops here, before any restriction is created
            // in the knowledge base.
            if (!(classNode instanceof AnonymousClassNode) && knowledgeBase.getCls(classNode.getId()) == null) {
                return;
            }

            Object restriction = null;
            // The first label that matches wins; text matching none of the six labels returns
            // without creating a restriction.
            if (eventRestrictionPortText.equals(unscramble(""))) {
                restriction = knowledgeBase.createAllRestriction();
            } else if (eventRestrictionPortText.equals(unscramble(""))) {
                restriction = knowledgeBase.createSomeRestriction();
            } else if (eventRestrictionPortText.equals(unscramble(""))) {
                restriction = knowledgeBase.createHasRestriction();
            } else if (eventRestrictionPortText.equals(unscramble(""))) {
                restriction = knowledgeBase.createCardiRestriction();
            } else if (eventRestrictionPortText.equals(unscramble(""))) {
                restriction = knowledgeBase.createMinCardiRestriction();
            } else if (eventRestrictionPortText.equals(unscramble(""))) {
                restriction = knowledgeBase.createMaxCardiRestriction();
            } else {
                return;
            }
            // The generated restriction name is saved as the selector id so that FILLER_CHANGED
            // can fetch this restriction later; it must be set before any filler is chosen.
            propertySelector.setId(((Restriction) restriction).getName());
            ((Restriction) restriction).setRestrictedSlot(knowledgeBase.getSlot(eventRestrictionProperty));

            // The port is shown for every node, but only a named class gets the restriction as a
            // direct superclass; an anonymous node keeps it only on its port.
            classNode.setRestrictionPortVisible(propertySelector, true); // Draw the restriction port
            if (classNode instanceof AnonymousClassNode) {
            } else {
                ((OWLCls) knowledgeBase.getCls(classNode.getId())).addDirectSuperclass((Cls) restriction);
            }

        } else if (id == ClassNodeEvent.RESTRICTION_SELECTED) {
            // Restriction type chosen
            String eventRestrictionProperty = event.getSelectedSlotName();
            // Appending an empty string turns a null text into "null", so the equals calls below
            // cannot throw.
            String eventRestrictionType = event.getRestrictionSelector().getText() + "";
            Slot restrictionProperty = knowledgeBase.getSlot(eventRestrictionProperty);
            ValueType filledType = restrictionProperty.getValueType();

            // For the two matching types the filler dropdown is refilled with a label and four
            // basic value types; the third matching type changes nothing.
            if (eventRestrictionType.equals(unscramble("")) ||
                    eventRestrictionType.equals(unscramble(""))
                    ) {
                Vector fillers = new Vector();
                fillers.add(unscramble(""));
                fillers.add(ValueType.BOOLEAN);
                fillers.add(ValueType.INTEGER);
                fillers.add(ValueType.FLOAT);
                fillers.add(ValueType.STRING);
                event.getFillerSelector().setList(fillers);
            } else if (eventRestrictionType.equals(unscramble(""))
                    ) {

            }
        } else if (id == ClassNodeEvent.FILLER_CHANGED) {
            // Filler chosen
            RestrictionField restrictionSelector = event.getRestrictionSelector();
            FillerField fillerSelector = event.getFillerSelector();
            String eventRestrictionProperty = event.getSelectedSlotName();
            // The selector text decides which restriction interface the class found under the
            // selector id is cast to.
            String restrictionType = restrictionSelector.getText();
            String fillerText = fillerSelector.getText();
            OWLSlot restrictionProperty = (OWLSlot) knowledgeBase.getSlot(eventRestrictionProperty);

            if (restrictionType.equals(unscramble(""))) {
                AllRestriction restrictionCls = (AllRestriction)
                        knowledgeBase.getCls(restrictionSelector.getId());
                Object fillerChoice = fillerSelector.getSelectedItem();

                // A value-type filler first deletes any drawn link to a filler class, because the
                // restriction then points to a type rather than a class; any other choice is
                // resolved through the filler selector's id to a class.
                if (fillerChoice instanceof ValueType) {
                    RestrictionLink restrictionLink = classNode.getRestrictionLink(restrictionSelector);
                    if (restrictionLink != null) {
                        // Instead of setting the value type, we simply delete the old link if there is one
                        restrictionLink.delete();
                    }
                    restrictionCls.setAllValueType((ValueType) fillerChoice);
                } else {
                    restrictionCls.setAllCls((OWLCls) knowledgeBase.getCls(fillerSelector.getId()));
                }
            } else if (restrictionType.equals(unscramble(""))) {
                SomeRestriction restrictionCls = (SomeRestriction)
                        knowledgeBase.getCls(restrictionSelector.getId());
                Object fillerChoice = fillerSelector.getSelectedItem();

                if (fillerChoice instanceof ValueType) {
                    RestrictionLink restrictionLink = classNode.getRestrictionLink(restrictionSelector);
                    if (restrictionLink != null) {
                        // Instead of setting the value type, we simply delete the old link if there is one
                        restrictionLink.delete();
                    }
                    restrictionCls.setSomeValueType((ValueType) fillerChoice);
                } else {
                    restrictionCls.setSomeCls((OWLCls) knowledgeBase.getCls(fillerSelector.getId()));
                }
            } else if (restrictionType.equals(unscramble(""))) {
                // For a has-value restriction the filler text is taken as an instance name.
                Instance instance = knowledgeBase.getInstance(fillerText);
                ((HasRestriction) knowledgeBase.getCls(restrictionSelector.getId())).
                        setHasValue(instance);
            } else if (restrictionType.equals(unscramble(""))) {
                int card;
                // The cardinality must parse as an int: "3" sets 3, "two" returns without change,
                // and "-1" is passed on as -1.
                try { card = Integer.parseInt(fillerText); } catch (NumberFormatException e) { return; }
                ((CardiRestriction) knowledgeBase.getCls(restrictionSelector.getId())).
                        setCardinality(card);
            } else if (restrictionType.equals(unscramble(""))) {
                int card;
                try { card = Integer.parseInt(fillerText); } catch (NumberFormatException e) { return; }
                ((MinCardiRestriction) knowledgeBase.getCls(restrictionSelector.getId())).
                        setCardinality(card);
            } else if (restrictionType.equals(unscramble(""))) {
                int card;
                try { card = Integer.parseInt(fillerText); } catch (NumberFormatException e) { return; }
                ((MaxCardiRestriction) knowledgeBase.getCls(restrictionSelector.getId())).
                        setCardinality(card);
            }
        }

    }
    /**
     * XORs each character with a key picked by its position modulo 5, cycling through five fixed
     * values; index 6, for example, uses the key for 6 % 5 = 1, which is 5. The output has the
     * same length as the input, and applying it twice returns the original text.
     */
    private static String unscramble(String in) {
        char[] chars = in.toCharArray();
        for (int loop = 0, length = chars.length; loop < length; loop++) {
            int key;
            switch (loop % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[loop] ^= key;
        }
        return new String(chars);
    }
}
