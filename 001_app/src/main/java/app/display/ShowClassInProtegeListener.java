/*
 * Shows the class box under the class context menu in the Protege project, identifying it by its
 * id.
 */
package app.display;

import app.uml.classnode.ClassNode;

import edu.stanford.smi.protege.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowClassInProtegeListener implements ActionListener
{
    private final ContextMenus menus;

    ShowClassInProtegeListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        ClassNode cnode = (ClassNode) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        Project proj = menus.owner.getProtegeProject();
        // With no Protege project, getProtegeProject returns null and the command does nothing.
        if (proj != null) {
            proj.show(cnode.getId());
        }
    }
}
