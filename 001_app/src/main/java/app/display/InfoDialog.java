/*
 * Builds a fixed-size, modal dialog with a white header holding a title and a description, a
 * central text area and a bottom panel with one button. The constructor passes the owner frame and
 * a title to JDialog and then runs jbInit, which sets fonts, texts and absolute pixel positions
 * for the components. Every text, font name and BorderLayout region name comes from unscramble,
 * which XORs each character against a cycle of five keys.
 */
package app.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import app.ui.print.Dialogs;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * A modal dialog with a header, a text area and a button.
 */

public class InfoDialog extends JDialog {
    /**
     * Creates the dialog
     * @param frame - owner frame
     */
    public InfoDialog(Frame frame) {
        super(frame, unscramble(""));

        try {
            // Any exception while building the layout is only printed, so the dialog can still be
            // shown, without the components that would have been added after the failure.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private BorderLayout borderLayout = new BorderLayout();
    private JPanel headerPanel = new JPanel();
    private AbsoluteLayout headerLayout = new AbsoluteLayout();
    private JLabel titleLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel();
    private JPanel contentPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private AbsoluteLayout buttonLayout = new AbsoluteLayout();
    private JButton okButton = new JButton();
    private AbsoluteLayout contentLayout = new AbsoluteLayout();
    JTextArea infoText = new JTextArea();

    /** 
     * Builds the components and the layout of the dialog
     */
    private void jbInit () throws Exception{
        getContentPane().setLayout(borderLayout);
        headerPanel.setBackground(Color.white);
        headerPanel.setBorder(BorderFactory.createEtchedBorder());
        headerPanel.setPreferredSize(new Dimension(0, 80));
        headerPanel.setLayout(headerLayout);
        titleLabel.setFont(new Font(unscramble(""), Font.BOLD, 16));
        titleLabel.setText(unscramble(""));
        descriptionLabel.setFont(new Font(unscramble(""), Font.PLAIN,
                12));
        descriptionLabel.setRequestFocusEnabled(true);
        descriptionLabel.setText(unscramble(""));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.setPreferredSize(new Dimension(10, 50));
        buttonPanel.setLayout(buttonLayout);
        okButton.setFocusPainted(true);
        okButton.setText(unscramble(""));
        // The button's only listener is a DisposeActionListener built around this dialog.
        okButton.addActionListener(new DisposeActionListener(this));
        contentPanel.setLayout(contentLayout);
        // Closing the window from its frame disposes the dialog rather than just hiding it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        infoText.setBorder(BorderFactory.createEtchedBorder());
        infoText.setVerifyInputWhenFocusTarget(true);
        infoText.setText(unscramble(""));
        getContentPane().add(headerPanel, unscramble(""));
        // AbsoluteConstraints take x, y, width and height, and -1 keeps the preferred size. The
        // description is therefore 500 pixels wide at its preferred height, while the title at
        // (11, 9) takes its preferred size in both directions.
        headerPanel.add(descriptionLabel, new AbsoluteConstraints(27, 44, 500,
                -1));
        headerPanel.add(titleLabel, new AbsoluteConstraints(11, 9, -1, -1));
        getContentPane().add(buttonPanel, unscramble(""));
        buttonPanel.add(okButton, new AbsoluteConstraints(546, 13, -1, -1));
        getContentPane().add(contentPanel, unscramble(""));
        // The text area is fixed at 561 by 202 pixels from (42, 25), so its right edge lands at x
        // = 603 inside the 650-pixel-wide dialog set below.
        contentPanel.add(infoText, new AbsoluteConstraints(42, 25, 561, 202));
        // Modal, so setVisible(true) blocks the caller until the dialog closes; not resizable, so
        // the absolute positions stay aligned with the 650 by 411 window.
        this.setModal(true);
        this.setResizable(false);
        this.setSize(new Dimension(650, 411));

        // The window listener from Dialogs is attached last, after the whole layout exists.
        addWindowListener(Dialogs.getWindowOpener());
    }

    /** 
     * unscrambles the String passed in and returns new String
     * @param aString string which we want to unscramble
     * @return unscrambled string
     */
    private static String unscramble(String aString) {
        // Works on a copy of the characters, so the argument is left untouched. Each character is
        // XORed with one of five keys chosen by its index modulo 5, so index 7 uses the case-2
        // key. Because XOR undoes itself, passing a result through again gives back the input.
        char[] charArray = aString.toCharArray();
        for (int i = 0, ln = charArray.length; i < ln; i++) {
            int newi = i;
            char ch = charArray[newi];
            switch (i % 5) {
                case 0:
                    ch ^= (char) 111;
                    break;
                case 1:
                    ch ^= (char) 50;
                    break;
                case 2:
                    ch ^= (char) 124;
                    break;
                case 3:
                    ch ^= (char) 57;
                    break;
                default:
                    ch ^= (char) 3;
            }
            charArray[newi] = ch;
        }
        return new String(charArray);  // Return the unscrambled string
    }
}
