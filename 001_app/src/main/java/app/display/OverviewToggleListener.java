/*
 * Shows or hides a floating overview window for the diagram as the toolbar's overview button is
 * toggled. The dialog is built on the first action and kept in the toolbar's dialog field, so
 * later actions only change its visibility. Window events go to a shared opener listener and to a
 * WindowCloseListener given this listener, which getOwner and getButton expose.
 */
package app.display;

import app.ui.print.Dialogs;

import com.nwoods.jgo.JGoOverview;

import edu.stanford.smi.protege.Application;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

class OverviewToggleListener implements ActionListener {

    private final MainToolBar owner;
    private final AbstractButton button;

    OverviewToggleListener(MainToolBar bar, AbstractButton button) {
        owner = bar;
        this.button = button;
    }

    public void actionPerformed(ActionEvent evt) {
        // The overview dialog is created lazily on first use
        if (owner.dialog == null) {
            JFrame f = Application.getMainWindow();
            // The dialog is non-modal, so the diagram stays usable while the overview is open.
            owner.dialog = new JDialog(f, unscramble(""), false);
            f.getLayeredPane().setLayer(owner.dialog, 3);
            JGoOverview ov = new JGoOverview();
            ov.setAutoscrolls(true);
            // The overview is bound to the host panel's diagram view, the same view the rest of
            // the toolbar acts on.
            ov.setObserved(owner.host.getDiagramView());
            owner.dialog.getContentPane().setLayout(new BorderLayout());
            owner.dialog.getContentPane().add(ov, unscramble(""));
            // The close button does nothing by itself; any reaction to closing comes only from the
            // window listeners added below.
            owner.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            owner.dialog.setSize(300, 150);
            owner.dialog.addWindowListener(Dialogs.getWindowOpener());
            owner.dialog.addWindowListener(new WindowCloseListener(this));
        }
        // Visibility follows the button's selected state on every action, so the first click both
        // builds and shows the dialog.
        owner.dialog.setVisible(button.isSelected());
    }

    MainToolBar getOwner() {
        return owner;
    }

    AbstractButton getButton() {
        return button;
    }

    /**
     * Returns a string of the same length with each character XORed by one of five keys chosen by
     * index modulo 5; for example, index 3 uses the case 3 key.
     */
    private static String unscramble(String s) {
        char[] ca = s.toCharArray();
        for (int i = 0, len = ca.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    ca[i] = (char) (ca[i] ^ 0x29);
                    break;
                case 1:
                    ca[i] = (char) (ca[i] ^ 0x34);
                    break;
                case 2:
                    ca[i] = (char) (ca[i] ^ 0x5a);
                    break;
                case 3:
                    ca[i] = (char) (ca[i] ^ 0x77);
                    break;
                default:
                    ca[i] = (char) (ca[i] ^ 0xf);
            }
        }
        return new String(ca);
    }
}
