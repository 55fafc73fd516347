/*
 * Builds a horizontal tool bar of fixed-size buttons and one editable zoom combo box. Each control
 * is wired to its own listener class, constructed with this tool bar. The constructor's call order
 * is the left-to-right order of the controls, with separators between groups. addToToolBar makes a
 * plain JButton or, for the two selectable controls, a JToggleButton with a border listener; these
 * toggles are independent of each other. Listener classes read the host panel, a shared dialog
 * slot, the combo box and the text viewer through static accessors, and two more accessors open
 * the configuration and about windows.
 */
package app.display;

import edu.stanford.smi.protege.Application;

import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import app.ui.print.Dialogs;
import app.ui.print.TextFileViewer;

/**
 * <code>MainToolBar</code> handles the tool bar layout.
 */
public class MainToolBar extends JToolBar {
    OwlDiagramPanel host;
    /**
     * Assigned only in createZoomComboBox, so getZoomComboBox returns null if it is called before
     * the constructor reaches that step.
     */
    private JComboBox zoomComboBox;
    /**
     * Package-visible slot with no initial value. Listeners store a dialog with setDialog and read
     * it back with getDialog, so it is null until the first setDialog.
     */
    JDialog dialog;

    /**
     * Created during field initialization, before the constructor body runs, so it already exists
     * before any listener can ask for it through getViewer.
     */
    private TextFileViewer viewer = new TextFileViewer(zkmToString(""));

    public MainToolBar(OwlDiagramPanel host) {
        this.host = host;
        // Only the SVG, undo and redo buttons are kept in locals because they are disabled at the
        // end; the other create calls discard their return values.
        AbstractButton svgButton = createSaveSVGButton();
        createPrintButton();
        addSeparator();
        AbstractButton undoButton = createUndoButton();
        AbstractButton redoButton = createRedoButton();
        addSeparator();
        createCopyButton();
        createCutButton();
        createPasteButton();
        createDeleteButton();
        addSeparator();
        createRefreshButton();
        createOverviewButton();
        addSeparator();
        createZoomOutButton();
        createZoomComboBox();
        createZoomInButton();
        addSeparator();
        createTextViewButton();
        addSeparator();
        createConfigButton();
        addSeparator();
        createHideLeftPaneButton();
        addSeparator();
        createAboutButton();
        // Disabled last, after all controls are added. The buttons stay visible in the bar but
        // cannot be clicked, and nothing in this class enables them again.
        svgButton.setEnabled(false);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
    }

    private AbstractButton createSaveSVGButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new SaveSvgListener(this));
        return button;
    }

    private AbstractButton createPrintButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new PrintAction(this));
        return button;
    }

    private AbstractButton createUndoButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new UndoAction(this));
        return button;
    }

    private AbstractButton createRedoButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new RedoAction(this));
        return button;
    }

    private AbstractButton createCopyButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new CopyAction(this));
        return button;
    }

    private AbstractButton createCutButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new CutAction(this));
        return button;
    }

    private AbstractButton createPasteButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new PasteAction(this));
        return button;
    }

    private AbstractButton createDeleteButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new DeleteSelectionAction(this));
        return button;
    }

    private AbstractButton createRefreshButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new RedrawModelAction(this));
        return button;
    }

    /**
     * Creates button for overview panel.
     */
    private AbstractButton createOverviewButton() throws HeadlessException {
        // Passing true makes this a JToggleButton, and the listener receives the same button it is
        // attached to.
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), true);
        button.addActionListener(new OverviewToggleListener(this, button));
        return button;
    }

    private AbstractButton createZoomInButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new ZoomInAction(this));
        return button;
    }

    private JComboBox createZoomComboBox() {
        // Twenty preset entries, shown in list order. Because the box is made editable below, the
        // selected value can also be text typed by the user that matches none of them.
        String[] strings =
                {zkmToString(""), zkmToString(""), zkmToString(""), zkmToString(""), zkmToString(""),
                        zkmToString(""), zkmToString(""), zkmToString(""), zkmToString(""),
                        zkmToString(""), zkmToString(""), zkmToString(""), zkmToString(""), zkmToString(""), zkmToString(""),
                        zkmToString(""), zkmToString(""), zkmToString(""), zkmToString(""), zkmToString("")};
        zoomComboBox = new JComboBox(strings);
        zoomComboBox.setEditable(true);
        // The initial item is chosen before ZoomComboAction is registered, so setting it does not
        // fire a zoom action during construction.
        zoomComboBox.setSelectedItem(zkmToString(""));
        // Fixed at 80 by 28 in all three sizes, the same height as the 28-pixel buttons, so the
        // bar keeps one row height.
        zoomComboBox.setPreferredSize(new Dimension(80, 28));
        zoomComboBox.setMaximumSize(new Dimension(80, 28));
        zoomComboBox.setMinimumSize(new Dimension(80, 28));
        zoomComboBox.addActionListener(new ZoomComboAction(this));

        // Added directly rather than through addToToolBar, so it gets no icon, tooltip or border
        // listener.
        add(zoomComboBox);
        return zoomComboBox;
    }

    private AbstractButton createZoomOutButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new ZoomOutAction(this));
        return button;
    }

    private AbstractButton createTextViewButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new ProjectSourceViewAction(this));
        return button;
    }

    private AbstractButton createConfigButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new OpenConfigurationAction(this));
        return button;
    }

    private AbstractButton createHideLeftPaneButton() {
        // The second selectable control; like the overview button, it gets a border listener and
        // is passed to its own listener.
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), true);
        button.addActionListener(new ClassTreeToggleAction(this, button));
        return button;
    }

    private AbstractButton createAboutButton() {
        AbstractButton button = addToToolBar(zkmToString(""), zkmToString(""), false);
        button.addActionListener(new OpenAboutAction(this));
        return button;
    }

    /**
     * Shared builder for every button in the bar. selectable chooses between a JToggleButton and a
     * JButton, and the tooltip is set only when non-null. No ButtonGroup is used here, so each
     * toggle keeps its own selected state.
     */
    private AbstractButton addToToolBar(String iconFilename, String tooltip, boolean selectable) {
        ImageIcon icon = Dialogs.getIcon(zkmToString(""), iconFilename);
        AbstractButton button = null;
        if (selectable) {
            JToggleButton toggleButton = new JToggleButton(icon);
            EtchedBorder etched = new EtchedBorder();
            BevelBorder bevel = new BevelBorder(BevelBorder.LOWERED);
            // Only toggle buttons get the border listener, since a plain JButton has no lasting
            // selected state.
            toggleButton.addChangeListener(new ToggleBorderListener(this, toggleButton, bevel, etched));
            button = toggleButton;
        } else {
            button = new JButton(icon);
        }
        if (tooltip != null)
            button.setToolTipText(tooltip);
        // All three sizes are pinned to 28 by 28, so the tool bar layout keeps the buttons square
        // whatever the icon size.
        button.setPreferredSize(new Dimension(28, 28));
        button.setMinimumSize(new Dimension(28, 28));
        button.setMaximumSize(new Dimension(28, 28));
        button.setFocusPainted(false);
        add(button);
        return button;
    }

    private void showConfigurationWindow() {
        // Both windows take the application's main window as owner, so they are parented to it
        // rather than to this tool bar.
        JFrame owner = Application.getMainWindow();
        // Passes the host panel and the display configuration fetched at the moment the window
        // opens, so each opening starts from the latest settings.
        new GridAndFontPanel(owner, host, DisplayConfig.getCurrentConfig()).setVisible(true);
    }

    private void showAboutWindow() {
        JFrame owner = Application.getMainWindow();
        new InfoDialog(owner).setVisible(true);
    }

    // Accessors used by the tool bar's listener classes
    static OwlDiagramPanel getHost(MainToolBar toolBar) {
        return toolBar.host;
    }

    static JDialog getDialog(MainToolBar toolBar) {
        return toolBar.dialog;
    }

    /**
     * Returns the dialog it stored, so a caller can assign and use the value in one expression.
     */
    static JDialog setDialog(MainToolBar toolBar, JDialog dialog) {
        toolBar.dialog = dialog;
        return dialog;
    }

    static JComboBox getZoomComboBox(MainToolBar toolBar) {
        return toolBar.zoomComboBox;
    }

    static TextFileViewer getViewer(MainToolBar toolBar) {
        return toolBar.viewer;
    }

    /**
     * These two wrappers let listener classes open the windows while the show methods stay
     * private.
     */
    static void openConfigurationWindow(MainToolBar toolBar) {
        toolBar.showConfigurationWindow();
    }

    static void openAboutWindow(MainToolBar toolBar) {
        toolBar.showAboutWindow();
    }

    // Decodes an XOR-obfuscated string literal
    private static String zkmToString(String s) {
        // XORs each character with one of five keys chosen by its position modulo 5, repeating
        // every five characters. For example, index 7 gives 7 % 5 = 2 and key 59. Applying the
        // method twice returns the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int index = i;
            char c = chars[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
