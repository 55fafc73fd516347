/*
 * Handles the class context menu's add-property command by calling addProperty(false) on the class
 * box that is the diagram's primary selection.
 */
package app.display;

import app.uml.classnode.ClassNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddPropertyListener implements ActionListener
{
    private final ContextMenus menus;

    AddPropertyListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The cast requires the primary selection to be a ClassNode, so this listener must only
        // fire from a menu opened on a class box; anything else throws ClassCastException.
        ClassNode cnode = (ClassNode) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        cnode.addProperty(false);
    }
}
