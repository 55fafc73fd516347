/*
 * Keeps a row of seven check boxes in step with the display flags of DisplayConfig. The
 * constructor creates the boxes in bar order, sets their initial states and only then attaches one
 * listener per box, each built with this tool bar. updateButtonStatus copies the flags of the
 * current configuration into the boxes, and updateConfiguration copies the boxes back into a given
 * configuration. The bar and a configuration agree only after one of these runs. Listener classes
 * reach the boxes and the host panel through static accessors.
 */
package app.display;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JToolBar;

public class OptionToolBar extends JToolBar {
    private OwlDiagramPanel host;

    private JCheckBox gridBox, inheritanceBox, slotBox;
    private JCheckBox inheritedSlotBox, slotReferenceBox, restrictionBox;
    private JCheckBox restrictionReferenceBox;

    public OptionToolBar(OwlDiagramPanel host) {
        this.host = host;

        gridBox = addToOptionBar(zkmToString(""));
        inheritanceBox = addToOptionBar(zkmToString(""));
        slotBox = addToOptionBar(zkmToString(""));
        inheritedSlotBox = addToOptionBar(zkmToString(""));
        slotReferenceBox = addToOptionBar(zkmToString(""));
        restrictionBox = addToOptionBar(zkmToString(""));
        restrictionReferenceBox = addToOptionBar(zkmToString(""));

        // settings
        gridBox.setSelected(false);
        // The grid box starts off and every other box starts on; these states hold until
        // updateButtonStatus copies values from the current configuration.
        inheritanceBox.setSelected(true);
        slotBox.setSelected(true);
        inheritedSlotBox.setSelected(true);
        slotReferenceBox.setSelected(true);
        restrictionBox.setSelected(true);
        restrictionReferenceBox.setSelected(true);

        // listeners
        gridBox.addActionListener(new GridToggleAction(this));
        // Listeners are attached after the initial states are set. setSelected does not fire
        // action events, so neither these initial states nor updateButtonStatus trigger the toggle
        // actions.
        inheritanceBox.addActionListener(new InheritanceToggleAction(this));
        slotBox.addActionListener(new SlotToggleAction(this));
        inheritedSlotBox.addActionListener(new InheritedSlotToggleAction(this));
        slotReferenceBox.addActionListener(new SlotReferenceToggleAction(this));
        restrictionBox.addActionListener(new RestrictionToggleAction(this));
        restrictionReferenceBox.addActionListener(
                new RestrictionReferenceToggleAction(this));
    }

    private JCheckBox addToOptionBar(String optionString) {
        // The option string becomes the visible check box text. Every box shares the same plain
        // 11-point font, whose family name comes from zkmToString.
        JCheckBox box = new JCheckBox(optionString);
        box.setFocusPainted(false);
        box.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        add(box);
        return box;
    }

    /**
     * Reads the shared current configuration, not a passed one. The setSelected calls change only
     * the boxes and do not run the toggle listeners.
     */
    public void updateButtonStatus() {
        DisplayConfig config = DisplayConfig.getCurrentConfig();
        gridBox.setSelected(config.showsGrid());
        inheritanceBox.setSelected(config.showsInheritance());
        slotBox.setSelected(config.showsSlot());
        inheritedSlotBox.setSelected(config.showsInheritedSlot());
        slotReferenceBox.setSelected(config.showsSlotReference());
        restrictionBox.setSelected(config.showsRestriction());
        restrictionReferenceBox.setSelected(config.showsRestrictionReference());
    }

    /**
     * Writes all seven flags into the given configuration, whether or not they changed. The
     * setters run in a different order from the boxes, but each box feeds the setter with the
     * matching name.
     */
    public void updateConfiguration(DisplayConfig config) {
        config.setShowGrid(gridBox.isSelected());
        config.setShowInheritance(inheritanceBox.isSelected());
        config.setShowInheritedSlot(inheritedSlotBox.isSelected());
        config.setShowRestriction(restrictionBox.isSelected());
        config.setShowRestrictionReference(restrictionReferenceBox.isSelected());
        config.setShowSlot(slotBox.isSelected());
        config.setShowSlotReference(slotReferenceBox.isSelected());
    }

    // Accessors used by the tool bar's listener classes
    static JCheckBox getGridBox(OptionToolBar toolBar) {
        // The static accessors take the tool bar explicitly; getDiagram is the one that returns
        // the host panel.
        return toolBar.gridBox;
    }

    static OwlDiagramPanel getDiagram(OptionToolBar toolBar) {
        return toolBar.host;
    }

    static JCheckBox getInheritanceBox(OptionToolBar toolBar) {
        return toolBar.inheritanceBox;
    }

    static JCheckBox getSlotBox(OptionToolBar toolBar) {
        return toolBar.slotBox;
    }

    static JCheckBox getInheritedSlotBox(OptionToolBar toolBar) {
        return toolBar.inheritedSlotBox;
    }

    static JCheckBox getRestrictionBox(OptionToolBar toolBar) {
        return toolBar.restrictionBox;
    }

    static JCheckBox getSlotReferenceBox(OptionToolBar toolBar) {
        return toolBar.slotReferenceBox;
    }

    static JCheckBox getRestrictionReferenceBox(OptionToolBar toolBar) {
        return toolBar.restrictionReferenceBox;
    }

    // Decodes an XOR-obfuscated string literal
    private static String zkmToString(String s) {
        // XORs each character with one of five keys chosen by its position modulo 5, repeating
        // every five characters. For example, index 7 gives 7 % 5 = 2 and key 36. Applying the
        // method twice returns the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int index = i;
            char c = chars[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
