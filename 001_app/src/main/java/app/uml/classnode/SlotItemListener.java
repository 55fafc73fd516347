/*
 * Item listener on a slot choice list that copies the selected entry into the slot's text and
 * reports real choices to the owning node.
 */
package app.uml.classnode;

import app.jgo.fields.SlotField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SlotItemListener
    implements ItemListener
{
    
    private final SlotField slotField;
    private final ClassNode owner;
    

    SlotItemListener(ClassNode node, SlotField slot)
    {
        owner = node;
        slotField = slot;
    }
    
    public void itemStateChanged(ItemEvent itemevent)
    {
        int stateChange = itemevent.getStateChange();
        if(stateChange == ItemEvent.DESELECTED) {
            return;
        }
        Object item = itemevent.getItem();
        if(item == null) {
            return;
        }
        slotField.setText(item + "");
        // Index 0 only updates the text. Any later entry locks the slot by hiding its list and
        // making it read-only. It then sends SLOT_CHANGED with the chosen item's string as the
        // name.
        if(slotField.getSelectedIndex() > 0)
        {
            slotField.setListVisible(false);
            slotField.setEditable(false);
            if(owner.listener != null) {
                owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.SLOT_CHANGED, slotField.getSelectedItem() + ""));
            }
        }
    }
}
