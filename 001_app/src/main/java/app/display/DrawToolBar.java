/*
 * Builds a vertical palette of fixed-size toggle buttons that set the diagram panel's drawing
 * mode. addToDrawBar creates each button, gives it a border change listener and puts it into one
 * shared ButtonGroup, so selecting any button clears the others. The first button is the default:
 * it starts selected and also gets a DrawingModeToggleListener. Each other button gets an action
 * listener named for a mode, and every listener is constructed with this tool bar. Those listener
 * classes reach the host panel and the default button through the static accessors, and
 * setDefaultMode returns the palette to its first button.
 */
package app.display;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import app.ui.print.Dialogs;

public class DrawToolBar extends JToolBar {
    OwlDiagramPanel host;
    /**
     * Shared by every button made in addToDrawBar; it ensures that at most one mode button is
     * selected at a time.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Set once in the constructor to the first button. setDefaultMode and getDefaultButton both
     * rely on it being non-null, so it must be assigned before either is used.
     */
    JToggleButton defaultButton = null;
    private JToggleButton inheritanceButton = null;

    public DrawToolBar(final OwlDiagramPanel host) {
        this.host = host;
        setOrientation(JToolBar.VERTICAL);
        JToggleButton button;

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        defaultButton = button;
        // Selected before its change listener is added on the next line, so this initial selection
        // does not reach DrawingModeToggleListener. The border listener attached inside
        // addToDrawBar is already registered and does see it.
        defaultButton.setSelected(true);
        defaultButton.addChangeListener(new DrawingModeToggleListener(this));

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectPanModeListener(this));

        // Separators split the palette into groups; buttons appear top to bottom in the order they
        // are added here.
        addSeparator();

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectNamedClassModeListener(this));

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectAnonymousClassModeListener(this));

        addSeparator();

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        inheritanceButton = button;
        inheritanceButton.addActionListener(new SelectInheritanceLinkModeListener(this));

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectRelationLinkModeListener(this));

        addSeparator();

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectEquivalenceLinkModeListener(this));

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectDisjointLinkModeListener(this));

        addSeparator();

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectUnionModeListener(this));

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectIntersectionModeListener(this));

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectComplementModeListener(this));

        button = addToDrawBar(zkmToString(""), zkmToString(""), zkmToString(""));
        button.addActionListener(new SelectOneOfModeListener(this));

        // Increments a shared static counter once per constructed tool bar, but only while the
        // panel's static verbose flag is on.
        if (OwlDiagramPanel.verbose)
            DebugCounter.count++;
    }

    private JToggleButton addToDrawBar(String iconFilename, String selectedIconFilename,
                                       String tooltip) {
        ImageIcon icon = Dialogs.getIcon(zkmToString(""), iconFilename);
        ImageIcon selectedIcon = Dialogs.getIcon(zkmToString(""), selectedIconFilename);
        // Built with the normal icon only; the selected-state icon is applied below when one was
        // obtained.
        JToggleButton button = new JToggleButton(icon);
        button.setFocusPainted(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        // Preferred, minimum and maximum sizes are all 28 by 28, so the tool bar's layout can
        // neither stretch nor shrink the button, and every mode button stays the same square.
        button.setPreferredSize(new Dimension(28, 28));
        button.setMinimumSize(new Dimension(28, 28));
        button.setMaximumSize(new Dimension(28, 28));
        // With a null selected icon the button keeps its normal icon in both states.
        if (selectedIcon != null)
            button.setSelectedIcon(selectedIcon);
        if (tooltip != null)
            button.setToolTipText(tooltip);
        add(button);

        // Each button gets its own pair of border objects, handed together with the button to its
        // BorderToggleListener.
        EtchedBorder etched = new EtchedBorder();
        BevelBorder bevel = new BevelBorder(BevelBorder.LOWERED);
        button.addChangeListener(new BorderToggleListener(this, button, bevel, etched));

        // Joining the group is what makes selection exclusive; a button added to the bar but not
        // to the group would stay selected alongside the others.
        buttonGroup.add(button);
        return button;
    }

    public void setDefaultMode() {
        // Through the ButtonGroup this also deselects whichever mode button was selected, and
        // change listeners on both buttons fire. If the default is already selected, nothing
        // changes.
        defaultButton.setSelected(true);
    }

    // Accessors used by the tool bar's listener classes
    static JToggleButton getDefaultButton(DrawToolBar toolBar) {
        return toolBar.defaultButton;
    }

    static OwlDiagramPanel getHost(DrawToolBar toolBar) {
        return toolBar.host;
    }

    // Decodes an XOR-obfuscated string literal
    private static String zkmToString(String s) {
        // XORs each character with one of five keys chosen by its position modulo 5, so the keys
        // repeat every five characters. For example, index 7 gives 7 % 5 = 2 and key 80. The work
        // is done on the array from toCharArray, and applying the method twice returns the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int index = i;
            char c = chars[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
