package app.display;

import app.ui.print.ListOwner;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChooserListener implements ActionListener {

    private final ConfigDialog owner;

    FontChooserListener(ConfigDialog dlg) {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent evt) {
        Font font = ListOwner.showDialog(owner, unscramble(""),
                                         owner.fontField.getFont());
        if (font != null) {
            owner.fontField.setFont(font);
            owner.fontField.setText(font.getName());
            owner.setFontChoice(font);
        }
    }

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
