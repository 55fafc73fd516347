/*
 * Forwards a list selection on a slot field to the owning node's listener as a bare SLOT_SELECTED
 * event with no name or fields; nothing is sent while the node has no listener.
 */
package app.uml.classnode;

import app.jgo.fields.ListSelectEvent;
import app.jgo.fields.ListSelectListener;

class SlotSelectListener
    implements ListSelectListener
{
    

    private final ClassNode owner;
    

    SlotSelectListener(ClassNode node)
    {
        owner = node;
    }
    
    public void listSelected(ListSelectEvent listselectevent)
    {
        if(owner.listener != null)
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.SLOT_SELECTED));
    }
}
