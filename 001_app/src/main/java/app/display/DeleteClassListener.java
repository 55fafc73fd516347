/*
 * Deletes the class box under the class context menu. It is first removed from the model through
 * the diagram panel, and then the view deletes its current selection.
 */
package app.display;

import app.uml.classnode.ClassNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteClassListener implements ActionListener
{
    private final ContextMenus menus;

    DeleteClassListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        ClassNode cnode = (ClassNode) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        menus.owner.deleteFromModel(cnode);
        menus.owner.getDiagramView().deleteSelection();
    }
}
