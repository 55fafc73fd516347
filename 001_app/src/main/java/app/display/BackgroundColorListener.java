/*
 * Lets the user pick the background colour in a modal colour chooser opened over the grid-and-font
 * panel. The chosen colour is shown on the panel's background swatch and handed to the panel's
 * setBackgroundColor.
 */
package app.display;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class BackgroundColorListener implements ActionListener {

    private final GridAndFontPanel owner;

    BackgroundColorListener(GridAndFontPanel dlg) {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent evt) {
        // The chooser starts at the swatch's current colour, so the swatch shows the value last
        // chosen.
        Color c = JColorChooser.showDialog(owner, unscramble(""),
                                           owner.backgroundSwatch.getBackground());
        // showDialog returns null when the user cancels, which leaves both the swatch and the
        // panel setting unchanged.
        if (c != null) {
            owner.backgroundSwatch.setBackground(c);
            owner.setBackgroundColor(c);
        }
    }

    /**
     * Returns a string of the same length in which each character is XORed with one of five fixed
     * keys chosen by its index modulo 5; for example, index 7 uses the case 2 key because 7 % 5 =
     * 2.
     */
    private static String unscramble(String s) {
        char[] ca = s.toCharArray();
        for (int i = 0, len = ca.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    ca[i] = (char) (ca[i] ^ 0x41);
                    break;
                case 1:
                    ca[i] = (char) (ca[i] ^ 0x3c);
                    break;
                case 2:
                    ca[i] = (char) (ca[i] ^ 0x4a);
                    break;
                case 3:
                    ca[i] = (char) (ca[i] ^ 0x53);
                    break;
                default:
                    ca[i] = (char) (ca[i] ^ 0x3c);
            }
        }
        return new String(ca);
    }
}
