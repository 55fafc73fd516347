/*
 * Handles the property context menu's add-restriction command by taking the selected slot field
 * and asking its parent class box to add a restriction for that slot.
 */
package app.display;

import app.jgo.fields.SlotField;
import app.uml.classnode.ClassNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRestrictionListener implements ActionListener
{
    private final ContextMenus menus;

    AddRestrictionListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        SlotField sfield = (SlotField) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        // The slot's parent node is cast to ClassNode, so the slot must sit inside a class box.
        ClassNode cnode = (ClassNode) sfield.getParentNode();
        cnode.addRestriction(sfield, false);
    }
}
