/*
 * Handles the class context menu's comment command by calling setComment with an empty string on
 * the class box that is the primary selection.
 */
package app.display;

import app.uml.classnode.ClassNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCommentListener implements ActionListener
{
    private final ContextMenus menus;

    EditCommentListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        ClassNode cnode = (ClassNode) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        cnode.setComment("");
    }
}
