package app.uml.classnode;

import app.jgo.fields.SlotField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SlotItemListener
    implements ItemListener
{
    
    private final SlotField comboBox;
    private final ClassNode owner;
    

    SlotItemListener(ClassNode node, SlotField sel)
    {
        owner = node;
        comboBox = sel;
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
        comboBox.setText(item + "");
        if(comboBox.getSelectedIndex() > 0)
        {
            comboBox.setListVisible(false);
            comboBox.setEditable(false);
            if(owner.listener != null) {
                owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.SLOT_CHANGED, comboBox.getSelectedItem() + ""));
            }
        }
    }
}
