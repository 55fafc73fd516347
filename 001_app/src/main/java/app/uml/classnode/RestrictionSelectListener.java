/*
 * Relays a list selection on the restriction field to the owning node's listener as
 * RESTRICTION_SELECTED. The event carries the slot text and the restriction and filler fields.
 * Nothing from the ListSelectEvent itself is used, and nothing is sent while the node has no
 * listener.
 */
package app.uml.classnode;

import app.jgo.fields.FillerField;
import app.jgo.fields.ListSelectEvent;
import app.jgo.fields.ListSelectListener;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

class RestrictionSelectListener
    implements ListSelectListener
{
    
    private final SlotField comboBox;
    private final RestrictionField restrictionField;
    private final FillerField choiceField;
    private final ClassNode owner;
    

    RestrictionSelectListener(ClassNode node, SlotField slot, RestrictionField restriction, FillerField filler)
    {
        owner = node;
        comboBox = slot;
        restrictionField = restriction;
        choiceField = filler;
    }
    
    public void listSelected(ListSelectEvent listselectevent)
    {
        if(owner.listener != null)
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.RESTRICTION_SELECTED, comboBox.getText(), restrictionField, choiceField));
    }
}
