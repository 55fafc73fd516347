/*
 * Shows a modal dialog with a WizardTable of the given wizard classes above an OK button that
 * hides it. Every instance uses one shared hidden JFrame as its owner. setDialogIcon creates that
 * frame and gives it the icon, so call setDialogIcon before constructing; otherwise the owner is
 * null.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.menu;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import uk.ac.calvidor.cs.mig.coode.owlwizard.WizardTable;

public class WizardsDialog extends JDialog
{
    static private JFrame dummyFrame = null;

    public static void setDialogIcon (URL iconSource) {
        // The frame is created once; later calls only replace its icon.
        if (dummyFrame==null) dummyFrame = new JFrame();
        dummyFrame.setIconImage(new ImageIcon(iconSource).getImage());
    }

    public WizardsDialog(String title, Collection loadedWizards)
    {
        super(dummyFrame);
        this.setModal(true);
        this.setTitle(title);

        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        JPanel rootPanel = new JPanel(new BorderLayout(8, 8));
        rootPanel.setBorder(new EmptyBorder(8, 8, 8, 8));


        WizardTable wizardTable = new WizardTable(loadedWizards);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Hides rather than disposes, so SelectorAction can show the same dialog again.
                WizardsDialog.this.hide();
            }
        });

        rootPanel.add(wizardTable, BorderLayout.CENTER);
        rootPanel.add(okButton, BorderLayout.SOUTH);

        contentPane.add(rootPanel, BorderLayout.CENTER);

        pack();
    }
}
