/*
 * Lets the user pick the foreground colour in a modal colour chooser. The choice is shown on the
 * panel's foreground swatch and passed to setForegroundColor.
 */
package app.display;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ForegroundColorListener implements ActionListener {

    private final GridAndFontPanel owner;

    ForegroundColorListener(GridAndFontPanel dlg) {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent evt) {
        // The swatch's background colour serves as both the shown value and the chooser's starting
        // colour.
        Color c = JColorChooser.showDialog(owner, unscramble(""),
                                           owner.foregroundSwatch.getBackground());
        // Cancelling the chooser returns null, so nothing changes.
        if (c != null) {
            owner.foregroundSwatch.setBackground(c);
            owner.setForegroundColor(c);
        }
    }

    /**
     * Returns a string of the same length in which each character is XORed with one of five keys
     * chosen by index modulo 5; for example, index 6 gives 6 % 5 = 1 and so uses the case 1 key.
     */
    private static String unscramble(String s) {
        char[] ca = s.toCharArray();
        for (int i = 0, len = ca.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    ca[i] = (char) (ca[i] ^ 0x2a);
                    break;
                case 1:
                    ca[i] = (char) (ca[i] ^ 0x53);
                    break;
                case 2:
                    ca[i] = (char) (ca[i] ^ 0x39);
                    break;
                case 3:
                    ca[i] = (char) (ca[i] ^ 0x41);
                    break;
                default:
                    ca[i] = (char) (ca[i] ^ 0x68);
            }
        }
        return new String(ca);
    }
}
