/*
 * Lets the user pick the colour used for links in a modal colour chooser. The line-colour swatch
 * shows the choice, and the panel receives it through setLinkColor.
 */
package app.display;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class LinkColorListener implements ActionListener {

    private final GridAndFontPanel owner;

    LinkColorListener(GridAndFontPanel dlg) {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent evt) {
        // The chooser opens at the swatch's colour, so repeated edits start from the last choice.
        Color c = JColorChooser.showDialog(owner, unscramble(""),
                                           owner.lineColorSwatch.getBackground());
        // A null result means the dialog was cancelled, so the swatch and the link colour keep
        // their values.
        if (c != null) {
            owner.lineColorSwatch.setBackground(c);
            owner.setLinkColor(c);
        }
    }

    /**
     * Returns a string of the same length with each character XORed by one of five keys picked by
     * index modulo 5; for example, index 5 wraps back to case 0.
     */
    private static String unscramble(String s) {
        char[] ca = s.toCharArray();
        for (int i = 0, len = ca.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    ca[i] = (char) (ca[i] ^ 0x45);
                    break;
                case 1:
                    ca[i] = (char) (ca[i] ^ 0x7a);
                    break;
                case 2:
                    ca[i] = (char) (ca[i] ^ 0x19);
                    break;
                case 3:
                    ca[i] = (char) (ca[i] ^ 0x58);
                    break;
                default:
                    ca[i] = (char) (ca[i] ^ 0x31);
            }
        }
        return new String(ca);
    }
}
