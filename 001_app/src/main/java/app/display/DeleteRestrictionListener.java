/*
 * Deletes the restriction field under the restriction context menu from the model, then asks its
 * parent class box to remove it when that parent is a ClassNode.
 */
package app.display;

import app.jgo.fields.RestrictionField;
import app.uml.classnode.ClassNode;

import com.nwoods.jgo.JGoObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRestrictionListener implements ActionListener
{
    private final ContextMenus menus;

    DeleteRestrictionListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        RestrictionField rfield = (RestrictionField) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        // The model deletion runs before the parent check, so it happens even when the field has
        // no ClassNode parent and stays drawn.
        menus.owner.deleteFromModel(rfield);
        JGoObject parent = rfield.getParentNode();
        if (parent != null && parent instanceof ClassNode) {
            ClassNode cnode = (ClassNode) parent;
            cnode.deleteRestriction(rfield);
        }
    }
}
