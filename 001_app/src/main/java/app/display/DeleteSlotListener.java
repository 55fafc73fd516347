/*
 * Deletes the property slot under the property context menu from the model, then removes the slot
 * from its parent class box when that parent is a ClassNode.
 */
package app.display;

import app.jgo.fields.SlotField;
import app.uml.classnode.ClassNode;

import com.nwoods.jgo.JGoObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteSlotListener implements ActionListener
{
    private final ContextMenus menus;

    DeleteSlotListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        SlotField sfield = (SlotField) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        // The model deletion comes first and runs whatever the parent is, so a slot without a
        // ClassNode parent leaves the model but stays in the diagram.
        menus.owner.deleteFromModel(sfield);
        JGoObject parent = sfield.getParentNode();
        if (parent != null && parent instanceof ClassNode) {
            ClassNode cnode = (ClassNode) parent;
            cnode.deleteSlot(sfield);
        }
    }
}
