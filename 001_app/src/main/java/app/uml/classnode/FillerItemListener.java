package app.uml.classnode;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FillerItemListener
    implements ItemListener
{
    
    private final FillerField choiceField;
    private final SlotField comboBox;
    private final RestrictionField restrictionField;
    private final ClassNode owner;
    

    FillerItemListener(ClassNode node, FillerField sel, SlotField sel1, RestrictionField sel2)
    {
        owner = node;
        choiceField = sel;
        comboBox = sel1;
        restrictionField = sel2;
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
        if(choiceField.getSelectedIndex() > 0 && owner.listener != null) {
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.FILLER_CHANGED, comboBox.getText(), restrictionField, choiceField));
        }
    }
}
