/*
 * Item listener on a filler choice list that reports FILLER_CHANGED to the owning node's listener,
 * passing the slot text and the restriction and filler fields.
 */
package app.uml.classnode;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FillerItemListener
    implements ItemListener
{
    
    private final FillerField fillerField;
    private final SlotField slotField;
    private final RestrictionField restrictionField;
    private final ClassNode owner;
    

    FillerItemListener(ClassNode node, FillerField filler, SlotField slot, RestrictionField restriction)
    {
        owner = node;
        fillerField = filler;
        slotField = slot;
        restrictionField = restriction;
    }
    
    public void itemStateChanged(ItemEvent itemevent)
    {
        int stateChange = itemevent.getStateChange();
        // Deselect events are ignored, so only the newly selected entry is handled.
        if(stateChange == ItemEvent.DESELECTED) {
            return;
        }
        Object item = itemevent.getItem();
        if(item == null) {
            return;
        }
        // A pick of index 0 sends no event, and nothing is sent while the node has no listener.
        if(fillerField.getSelectedIndex() > 0 && owner.listener != null) {
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.FILLER_CHANGED, slotField.getText(), restrictionField, fillerField));
        }
    }
}
