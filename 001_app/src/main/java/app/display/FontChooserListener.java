/*
 * Opens a font chooser from the grid-and-font panel and applies the chosen font. The font sample
 * label shows the font and its name, and the font is passed to the panel's setFontChoice.
 */
package app.display;

import app.ui.print.FontChooser;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChooserListener implements ActionListener {

    private final GridAndFontPanel owner;

    FontChooserListener(GridAndFontPanel dlg) {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent evt) {
        // The chooser starts from the sample label's font, so the label holds the current choice
        // between dialogs.
        Font font = FontChooser.showDialog(owner, unscramble(""),
                                         owner.fontSample.getFont());
        // A null result counts as no choice and leaves the sample and the panel setting untouched.
        if (font != null) {
            owner.fontSample.setFont(font);
            owner.fontSample.setText(font.getName());
            owner.setFontChoice(font);
        }
    }

    /**
     * Returns a string of the same length with each character XORed by one of five keys chosen by
     * index modulo 5; for example, index 9 gives 9 % 5 = 4 and so uses the default key.
     */
    private static String unscramble(String s) {
        char[] ca = s.toCharArray();
        for (int i = 0, len = ca.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    ca[i] = (char) (ca[i] ^ 0x3e);
                    break;
                case 1:
                    ca[i] = (char) (ca[i] ^ 0x46);
                    break;
                case 2:
                    ca[i] = (char) (ca[i] ^ 0x54);
                    break;
                case 3:
                    ca[i] = (char) (ca[i] ^ 0x48);
                    break;
                default:
                    ca[i] = (char) (ca[i] ^ 0xd);
            }
        }
        return new String(ca);
    }
}
