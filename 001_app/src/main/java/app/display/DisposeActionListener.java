package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that disposes an InfoDialog.
 */
class DisposeActionListener
    implements ActionListener
{

    private final InfoDialog dialog;

    DisposeActionListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Disposes the dialog
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
