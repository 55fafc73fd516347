/*
 * Saves the host's diagram view as SVG by calling saveSVG with null, and shows any IOException in
 * an error dialog over the host panel.
 */
package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import app.ui.print.Dialogs;

class SaveSvgListener implements ActionListener {

    private final MainToolBar owner;

    SaveSvgListener(MainToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            owner.host.getDiagramView().saveSVG(null);
        } catch (IOException e) {
            Dialogs.error(owner.host, e);
        }
    }
}
