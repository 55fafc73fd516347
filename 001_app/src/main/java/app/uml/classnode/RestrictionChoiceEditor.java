/*
 * A FillerField that, when an edit ends, first finishes the normal edit and then reports
 * FILLER_CHANGED to the owning node's listener. The event carries the slot text and the
 * restriction field, with this editor as the filler.
 */
package app.uml.classnode;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

class RestrictionChoiceEditor extends FillerField
{
    
    private final SlotField slotField;
    private final RestrictionField restrictionField;
    private final ClassNode owner;
    

    RestrictionChoiceEditor(ClassNode node, String text, Object items[], SlotField slot, RestrictionField restriction)
    {
        super(text, items);
        owner = node;
        slotField = slot;
        restrictionField = restriction;
    }
    
    public void doEndEdit()
    {
        super.doEndEdit();
        if(owner.listener != null)
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.FILLER_CHANGED, slotField.getText(), restrictionField, this));
    }
}
