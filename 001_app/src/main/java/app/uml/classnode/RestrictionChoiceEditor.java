package app.uml.classnode;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

class RestrictionChoiceEditor extends FillerField
{
    
    private final SlotField slotField;
    private final RestrictionField restrictionField;
    private final ClassNode owner;
    

    RestrictionChoiceEditor(ClassNode node, String s, Object aobj[], SlotField sel, RestrictionField sel1)
    {
        super(s, aobj);
        owner = node;
        slotField = sel;
        restrictionField = sel1;
    }
    
    public void doEndEdit()
    {
        super.doEndEdit();
        if(owner.listener != null)
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.FILLER_CHANGED, slotField.getText(), restrictionField, this));
    }
}
