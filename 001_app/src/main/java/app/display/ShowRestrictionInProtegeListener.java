/*
 * Shows the restriction field under the restriction context menu in the Protege project, using the
 * field's id to identify it.
 */
package app.display;

import app.jgo.fields.RestrictionField;

import edu.stanford.smi.protege.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowRestrictionInProtegeListener implements ActionListener
{
    private final ContextMenus menus;

    ShowRestrictionInProtegeListener(ContextMenus m)
    {
        menus = m;
    }

    public void actionPerformed(ActionEvent e)
    {
        RestrictionField rfield = (RestrictionField) menus.owner.getDiagramView().getSelection()
                .getPrimarySelection();
        Project proj = menus.owner.getProtegeProject();
        // A null project means the panel is not attached to Protege, and nothing is shown.
        if (proj != null) {
            proj.show(rfield.getId());
        }
    }
}
