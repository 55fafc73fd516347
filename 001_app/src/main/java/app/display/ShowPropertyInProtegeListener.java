/*
 * Shows the property slot under the property context menu in the Protege project. The slot is
 * identified by its displayed text rather than by an id.
 */
package app.display;

import app.jgo.fields.SlotField;

import edu.stanford.smi.protege.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPropertyInProtegeListener implements ActionListener
{
    private final ContextMenus menus;

    ShowPropertyInProtegeListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        SlotField sfield = (SlotField) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        Project proj = menus.owner.getProtegeProject();
        // When the diagram panel has no Protege project, the command silently does nothing.
        if (proj != null) {
            proj.show(sfield.getText());
        }
    }
}
