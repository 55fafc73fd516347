/*
 * A modal Swing dialog that edits a diagram's display settings: which diagram elements are shown,
 * plus the colors and fonts used for each entry in a selection list. The constructor builds the
 * widgets in jbInit and then calls loadConfiguration, which keeps a clone of the given
 * DisplayConfig as the dialog's working copy. Picking a list entry runs doSelectionAct, which
 * copies that entry's stored colors and font into the swatches and swaps in either the style
 * editor or the line-color editor. Colors and fonts arrive through the public setters, which route
 * to a do* method that writes into the working copy for whichever entry is selected. All visible
 * text, font names and layout constraint names are produced at runtime by zkmToString.
 */
package app.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import app.ui.print.Dialogs;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * <code>GridAndFontPanel</code> implements a dialog for viewing
 * and changing the view settings for a given diagram,
 * including grid, font and color settings.
 */

public class GridAndFontPanel extends JDialog {

    /**
     * Diagram panel passed to the public constructor; it stays null when the dialog is built
     * through the two-argument constructor used by main. Listener classes read it through
     * getOwner.
     */
    private OwlDiagramPanel owner = null;
    /**
     * Working copy of the settings, assigned only in loadConfiguration; every do* method reads or
     * writes this copy, never the object the caller passed in.
     */
    private DisplayConfig config = null;
    private BorderLayout mainLayout = new BorderLayout();
    private JPanel headerPanel = new JPanel();
    private AbsoluteLayout headerLayout = new AbsoluteLayout();
    private JLabel titleLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel();
    private JPanel bodyPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private AbsoluteLayout buttonLayout = new AbsoluteLayout();
    private JButton okButton = new JButton();
    private JButton applyButton = new JButton();
    private JButton cancelButton = new JButton();
    private AbsoluteLayout bodyLayout = new AbsoluteLayout();
    private JPanel displayOptionsPanel = new JPanel();
    private AbsoluteLayout displayOptionsLayout = new AbsoluteLayout();
    private AbsoluteLayout propertiesLayout = new AbsoluteLayout();
    private JPanel propertiesPanel = new JPanel();
    private JLabel backgroundLabel = new JLabel();
    private JLabel foregroundLabel = new JLabel();
    private JLabel fontLabel = new JLabel();
    /**
     * The swatches and font sample are package-visible, unlike most widgets here; their background
     * or font is the visible preview of the selected entry's stored values.
     */
    JLabel backgroundSwatch = new JLabel();
    JLabel foregroundSwatch = new JLabel();
    JLabel fontSample = new JLabel();
    private JButton backgroundButton = new JButton();
    private JButton foregroundButton = new JButton();
    private JButton fontButton = new JButton();
    private JLabel lineColorLabel = new JLabel();
    JLabel lineColorSwatch = new JLabel();
    private JButton lineColorButton = new JButton();
    private JPanel editorPanel = new JPanel();
    private JPanel styleEditorPanel = new JPanel();
    private JPanel lineEditorPanel = new JPanel();
    /**
     * Package-visible check boxes; the other six option boxes are private and reached through the
     * static getters near the end of the class.
     */
    JCheckBox gridCheckBox = new JCheckBox();
    JCheckBox commentCheckBox = new JCheckBox();
    private JCheckBox slotCheckBox = new JCheckBox();
    private JCheckBox restrictionCheckBox = new JCheckBox();
    private JCheckBox restrictionReferenceCheckBox = new JCheckBox();
    private JCheckBox inheritedSlotCheckBox = new JCheckBox();
    private JCheckBox inheritanceCheckBox = new JCheckBox();
    private JCheckBox slotReferenceCheckBox = new JCheckBox();
    private JScrollPane listScrollPane = new JScrollPane();
    private JList selectionList = new JList();
    /**
     * Eighteen list labels, decoded at construction: twelve style entries followed by six line
     * entries, matching the eighteen branches of doSelectionAct. The handlers tell entries apart
     * by comparing the selected value with freshly decoded labels, so a label here and its
     * matching comparison must decode to the same text.
     */
    private String[] selectionItems = {
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString(""),
        zkmToString("")};
    /**
     * editorPanel holds at most one child at a time, either the style editor or the line editor,
     * placed by setButtonMode.
     */
    BorderLayout editorLayout = new BorderLayout();


    /**
     * Constructs a new <CODE>GridAndFontPanel</CODE>.
     */

    public GridAndFontPanel(Frame frame, OwlDiagramPanel owner, DisplayConfig config) {
        // The dialog title is decoded at runtime like every other visible string.
        super(frame, zkmToString(""));
        // A failure in jbInit is only printed, so construction goes on with a partly built dialog.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // owner is stored after the widgets exist but before loadConfiguration, so any listener
        // fired while loading can already reach it.
        this.owner = owner;
        // loadConfiguration must run after jbInit, because it sets check boxes and reads the list
        // selection that jbInit creates.
        loadConfiguration(config);

    }

    /**
     * Owner-less constructor used by main; it delegates with a null owner.
     */
    private GridAndFontPanel(Frame frame, DisplayConfig config) {
        this(frame, null, config);
    }


    /**
     * Initializes this <CODE>GridAndFontPanel</CODE>.
     */

    private void jbInit() throws Exception {
        getContentPane().setLayout(mainLayout);
        headerPanel.setBackground(Color.white);
        headerPanel.setBorder(BorderFactory.createEtchedBorder());
        // The header's preferred height is fixed at 80 pixels; its width hint of 0 leaves the
        // width to the enclosing layout.
        headerPanel.setPreferredSize(new Dimension(0, 80));
        headerPanel.setLayout(headerLayout);
        titleLabel.setFont(new Font(zkmToString(""), Font.BOLD, 16));
        titleLabel.setText(zkmToString(""));
        descriptionLabel.setFont(new Font(zkmToString(""), Font.PLAIN, 12));
        descriptionLabel.setRequestFocusEnabled(true);
        descriptionLabel.setText(zkmToString(""));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        // The button strip is given a preferred height of 50 pixels.
        buttonPanel.setPreferredSize(new Dimension(10, 50));
        buttonPanel.setLayout(buttonLayout);
        okButton.setFocusPainted(true);
        okButton.setText(zkmToString(""));
        // Each of the three buttons gets a listener holding this dialog; the listeners reach its
        // state through the static getters declared later.
        okButton.addActionListener(new CloseDialogListener(this));
        applyButton.setFocusPainted(true);
        applyButton.setText(zkmToString(""));
        applyButton.addActionListener(new ApplyConfigListener(this));
        cancelButton.setFocusPainted(true);
        cancelButton.setText(zkmToString(""));
        cancelButton.addActionListener(new ResetConfigListener(this));
        bodyPanel.setLayout(bodyLayout);
        displayOptionsPanel.setBorder(new TitledBorder(zkmToString("")));
        displayOptionsPanel.setLayout(displayOptionsLayout);
        gridCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        gridCheckBox.setText(zkmToString(""));
        // Every option check box gets a ChangeListener, and those listeners can also fire when
        // loadConfiguration calls setSelected and the state changes.
        gridCheckBox.addChangeListener(new GridVisibilityListener(this));
        propertiesPanel.setLayout(propertiesLayout);
        propertiesPanel.setBorder(new TitledBorder(zkmToString("")));
        backgroundLabel.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        backgroundLabel.setVerifyInputWhenFocusTarget(true);
        backgroundLabel.setText(zkmToString(""));
        foregroundLabel.setText(zkmToString(""));
        foregroundLabel.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        foregroundLabel.setVerifyInputWhenFocusTarget(true);
        fontLabel.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        fontLabel.setVerifyInputWhenFocusTarget(true);
        fontLabel.setText(zkmToString(""));
        // The swatches are opaque because a JLabel paints its background color only when opaque;
        // without this the chosen colors would not show.
        backgroundSwatch.setBorder(BorderFactory.createLineBorder(Color.black));
        backgroundSwatch.setOpaque(true);
        backgroundSwatch.setPreferredSize(new Dimension(40, 18));
        foregroundSwatch.setPreferredSize(new Dimension(40, 18));
        foregroundSwatch.setOpaque(true);
        foregroundSwatch.setBorder(BorderFactory.createLineBorder(Color.black));
        // The font sample is opaque for the same reason and is later given both the entry's font
        // and that font's name as its text.
        fontSample.setOpaque(true);
        fontSample.setVerticalAlignment(SwingConstants.CENTER);
        fontSample.setBorder(BorderFactory.createLineBorder(Color.black));
        // The three choose buttons share a 52 by 20 preferred size, but the AbsoluteConstraints
        // below override it with an explicit 50 by 15.
        backgroundButton.setPreferredSize(new Dimension(52, 20));
        backgroundButton.setText(zkmToString(""));
        backgroundButton.addActionListener(new BackgroundColorListener(this));
        foregroundButton.setText(zkmToString(""));
        foregroundButton.setPreferredSize(new Dimension(52, 20));
        foregroundButton.addActionListener(new ForegroundColorListener(this));
        fontButton.setText(zkmToString(""));
        fontButton.setPreferredSize(new Dimension(52, 20));
        fontButton.addActionListener(new FontChooserListener(this));
        lineColorLabel.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        lineColorLabel.setVerifyInputWhenFocusTarget(true);
        lineColorLabel.setText(zkmToString(""));
        lineColorSwatch.setBorder(BorderFactory.createLineBorder(Color.black));
        lineColorSwatch.setOpaque(true);
        lineColorSwatch.setPreferredSize(new Dimension(40, 18));
        lineColorSwatch.setText("");
        lineColorButton.setPreferredSize(new Dimension(52, 20));
        lineColorButton.setText(zkmToString(""));
        lineColorButton.addActionListener(new LinkColorListener(this));
        // Closing the window disposes the dialog instead of only hiding it.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        commentCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        commentCheckBox.setText(zkmToString(""));
        commentCheckBox.addChangeListener(new CommentVisibilityListener(this));
        slotCheckBox.setText(zkmToString(""));
        slotCheckBox.addChangeListener(new SlotCheckListener(this));
        slotCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        restrictionCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        restrictionCheckBox.setText(zkmToString(""));
        restrictionCheckBox.addChangeListener(new RestrictionCheckListener(this));
        restrictionReferenceCheckBox.setText(zkmToString(""));
        restrictionReferenceCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        restrictionReferenceCheckBox.addChangeListener(new RestrictionReferenceCheckListener(this));
        inheritedSlotCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        inheritedSlotCheckBox.setText(zkmToString(""));
        inheritedSlotCheckBox.addChangeListener(new InheritedSlotCheckListener(this));
        inheritanceCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        inheritanceCheckBox.setText(zkmToString(""));
        inheritanceCheckBox.addChangeListener(new InheritanceCheckListener(this));
        slotReferenceCheckBox.setText(zkmToString(""));
        slotReferenceCheckBox.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        slotReferenceCheckBox.addChangeListener(new SlotReferenceCheckListener(this));
        // Both editor panels use AbsoluteLayout so their labels, swatches and buttons sit at fixed
        // pixel positions.
        styleEditorPanel.setLayout(new AbsoluteLayout());
        lineEditorPanel.setLayout(new AbsoluteLayout());
        // editorPanel uses a BorderLayout so the single editor it holds is placed by the
        // constraint passed in setButtonMode.
        editorPanel.setLayout(editorLayout);
        getContentPane().add(headerPanel, zkmToString(""));
        // AbsoluteConstraints take x, y, width and height; a width or height of -1 means the
        // component's preferred size is used.
        headerPanel.add(descriptionLabel, new AbsoluteConstraints(27, 44, 500, -1));
        headerPanel.add(titleLabel, new AbsoluteConstraints(11, 9, -1, -1));
        // The option boxes form one column at x = 7, spaced 25 pixels apart from y = 5 to y = 180
        // in this order: grid, inheritance, comment, slot, inherited slot, slot reference,
        // restriction, restriction reference.
        displayOptionsPanel.add(gridCheckBox, new AbsoluteConstraints(7, 5, -1, -1));
        displayOptionsPanel.add(slotCheckBox, new AbsoluteConstraints(7, 80, -1, -1));
        displayOptionsPanel.add(inheritedSlotCheckBox, new AbsoluteConstraints(7, 105, -1, -1));
        displayOptionsPanel.add(commentCheckBox, new AbsoluteConstraints(7, 55, -1, -1));
        displayOptionsPanel.add(inheritanceCheckBox, new AbsoluteConstraints(7, 30, -1, -1));
        displayOptionsPanel.add(slotReferenceCheckBox, new AbsoluteConstraints(7, 130, -1, -1));
        // Only the restriction box gets a fixed height, 26, while the others use their preferred
        // height.
        displayOptionsPanel.add(restrictionCheckBox, new AbsoluteConstraints(7, 155, -1, 26));
        displayOptionsPanel.add(restrictionReferenceCheckBox, new AbsoluteConstraints(7, 180, -1, -1));
        // The properties area starts at x = 210 and is 425 wide, ending at 635, inside the fixed
        // 650-pixel dialog width; the options column occupies x = 10 to 205.
        bodyPanel.add(propertiesPanel, new AbsoluteConstraints(210, 10, 425, 240));
        styleEditorPanel.add(backgroundLabel, new AbsoluteConstraints(10, 10, -1, -1));
        // In the style editor each row has a label at x = 10, a 75 by 15 swatch at x = 105 and a
        // button at x = 190; the rows sit at y = 13, 38 and 63.
        styleEditorPanel.add(backgroundSwatch, new AbsoluteConstraints(105, 13, 75, 15));
        styleEditorPanel.add(backgroundButton, new AbsoluteConstraints(190, 13, 50, 15));
        styleEditorPanel.add(foregroundLabel, new AbsoluteConstraints(10, 35, -1, -1));
        styleEditorPanel.add(foregroundSwatch, new AbsoluteConstraints(105, 38, 75, 15));
        styleEditorPanel.add(foregroundButton, new AbsoluteConstraints(190, 38, 50, 15));
        styleEditorPanel.add(fontLabel, new AbsoluteConstraints(10, 60, -1, -1));
        // The font sample starts further left and is 135 by 76, much larger than a swatch, so that
        // large fonts still fit.
        styleEditorPanel.add(fontSample, new AbsoluteConstraints(45, 63, 135, 76));
        styleEditorPanel.add(fontButton, new AbsoluteConstraints(190, 63, 50, 15));
        lineEditorPanel.add(lineColorLabel, new AbsoluteConstraints(10, 10, -1, -1));
        // The line editor reuses the style editor's first-row positions, so the swap in
        // setButtonMode keeps the color row in the same place.
        lineEditorPanel.add(lineColorSwatch, new AbsoluteConstraints(105, 13, 75, 15));
        lineEditorPanel.add(lineColorButton, new AbsoluteConstraints(190, 13, 50, 15));
        // The list takes the left 130 by 194 pixels of the properties area, and the current editor
        // is placed to its right at x = 155.
        propertiesPanel.add(listScrollPane, new AbsoluteConstraints(10, 8, 130, 194));
        propertiesPanel.add(editorPanel, new AbsoluteConstraints(155, 30, 253, 167));
        bodyPanel.add(displayOptionsPanel, new AbsoluteConstraints(10, 10, 195, 240));
        // The list is placed directly in the scroll pane's viewport, so long content scrolls
        // instead of growing the panel.
        listScrollPane.getViewport().add(selectionList, null);
        getContentPane().add(buttonPanel, zkmToString(""));
        // Buttons read left to right as cancel at x = 375, apply at 465 and OK at 546.
        buttonPanel.add(applyButton, new AbsoluteConstraints(465, 13, -1, -1));
        buttonPanel.add(okButton, new AbsoluteConstraints(546, 13, -1, -1));
        buttonPanel.add(cancelButton, new AbsoluteConstraints(375, 13, -1, -1));
        this.getContentPane().add(bodyPanel, zkmToString(""));
        // Because the dialog is modal, showing it blocks the caller until it is closed; its fixed
        // 650 by 411 size is not user-resizable.
        this.setModal(true);
        this.setResizable(false);
        this.setSize(new Dimension(650, 411));
        this.addWindowListener(Dialogs.getWindowOpener());
        selectionList.setBorder(BorderFactory.createEtchedBorder());
        selectionList.setFont(new Font(zkmToString(""), Font.PLAIN, 11));
        // The list data is set and index 0 selected before the selection listener is added, so
        // this first selection does not fire it; loadConfiguration fills the editor by calling
        // doSelectionAct directly.
        selectionList.setListData(selectionItems);
        selectionList.setSelectedIndex(0);
        // Single selection keeps getSelectedValue down to exactly one entry, the one every do*
        // method acts on.
        selectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionList.addListSelectionListener(new SelectionListener(this));
    }

    /**
     * Shows the style editor (mode 1) or the line color editor (mode 2).
     */

    private void setButtonMode(int buttonMode) {
        // Mode 1 replaces the editor contents with the style editor; removeAll first is needed
        // because editorPanel would otherwise keep the old editor next to the new one.
        if (buttonMode == 1) {
            editorPanel.removeAll();
            editorPanel.add(styleEditorPanel, zkmToString(""));
            // When Constants.exitOnMatch is 0, the mode-1 path lays out and repaints here and
            // returns; any other value falls through to the mode-2 test, which is false for mode
            // 1, and ends at the same shared validate and repaint.
            if (Constants.exitOnMatch == 0) {
                validate();
                propertiesPanel.repaint();

                return;
            }
        }

        // Mode 2 installs the line-color editor instead; a mode other than 1 or 2 changes nothing
        // but still revalidates and repaints.
        if (buttonMode == 2) {
            editorPanel.removeAll();
            editorPanel.add(lineEditorPanel,  zkmToString(""));
        }

        // validate recomputes the layout after the child swap, and repainting propertiesPanel
        // clears the area left by the old editor.
        validate();
        propertiesPanel.repaint();
    }

    /**
     * Provides the appropriate action based on the
     * topic selected from the list.
     */

    private void doSelectionAct() {
        // Every handler below follows one pattern: compare the selected label with each decoded
        // label in list order, act on a match, and stop after it when Constants.exitOnMatch is 0;
        // any other value keeps testing the remaining labels.
        int exitMode = Constants.exitOnMatch;
        // getSelectedValue returns null when nothing is selected, and the equals call below would
        // then throw, so a list selection must exist; jbInit selects index 0 for this reason.
        String choice = (String) selectionList.getSelectedValue();

        // For each of the twelve style entries, the stored background and foreground are shown as
        // swatch backgrounds, and the font is both applied to the sample and written as its text,
        // so the sample shows its own name in its own font.
        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getClassNameBackground());
            foregroundSwatch.setBackground(config.getClassNameForeground());
            fontSample.setFont(config.getClassNameFont());
            fontSample.setText(config.getClassNameFont().getName());
            // The editor switch comes after the swatches are filled, so the style editor appears
            // already showing this entry's values.
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getAnonymousClassNameBackground());
            foregroundSwatch.setBackground(config.getAnonymousClassNameForeground());
            fontSample.setFont(config.getAnonymousClassNameFont());
            fontSample.setText(config.getAnonymousClassNameFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getCommentBackground());
            foregroundSwatch.setBackground(config.getCommentForeground());
            fontSample.setFont(config.getCommentFont());
            fontSample.setText(config.getCommentFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getSlotBackground());
            foregroundSwatch.setBackground(config.getSlotForeground());
            fontSample.setFont(config.getSlotFont());
            fontSample.setText(config.getSlotFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getInheritedSlotBackground());
            foregroundSwatch.setBackground(config.getInheritedSlotForeground());
            fontSample.setFont(config.getInheritedSlotFont());
            fontSample.setText(config.getInheritedSlotFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getRestrictionBackground());
            foregroundSwatch.setBackground(config.getRestrictionForeground());
            fontSample.setFont(config.getRestrictionFont());
            fontSample.setText(config.getRestrictionFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getFillerBackground());
            foregroundSwatch.setBackground(config.getFillerForeground());
            fontSample.setFont(config.getFillerFont());
            fontSample.setText(config.getFillerFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getInheritedFillerBackground());
            foregroundSwatch.setBackground(config.getInheritedFillerForeground());
            fontSample.setFont(config.getInheritedFillerFont());
            fontSample.setText(config.getInheritedFillerFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getUnionBackground());
            foregroundSwatch.setBackground(config.getUnionForeground());
            fontSample.setFont(config.getUnionFont());
            fontSample.setText(config.getUnionFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getIntersectionBackground());
            foregroundSwatch.setBackground(config.getIntersectionForeground());
            fontSample.setFont(config.getIntersectionFont());
            fontSample.setText(config.getIntersectionFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getComplementBackground());
            foregroundSwatch.setBackground(config.getComplementForeground());
            fontSample.setFont(config.getComplementFont());
            fontSample.setText(config.getComplementFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            backgroundSwatch.setBackground(config.getOneOfBackground());
            foregroundSwatch.setBackground(config.getOneOfForeground());
            fontSample.setFont(config.getOneOfFont());
            fontSample.setText(config.getOneOfFont().getName());
            setButtonMode(1);

            if (exitMode == 0) {
                return;
            }
        }

        // The last six entries are line entries: only the line swatch is filled from the entry's
        // stored line color, and mode 2 swaps in the line editor, leaving the style swatches as
        // they were.
        if (choice.equals(zkmToString(""))) {
            lineColorSwatch.setBackground(config.getClassInheritanceLineColor());
            setButtonMode(2);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            lineColorSwatch.setBackground(config.getEquivalenceLineColor());
            setButtonMode(2);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            lineColorSwatch.setBackground(config.getDisjointnessLineColor());
            setButtonMode(2);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            lineColorSwatch.setBackground(config.getClassExpressionLineColor());
            setButtonMode(2);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            lineColorSwatch.setBackground(config.getSlotReferenceLineColor());
            setButtonMode(2);

            if (exitMode == 0) {
                return;
            }
        }

        // The last branch has no exitOnMatch test because no later comparison follows it; a label
        // that matches no branch leaves the swatches and editor unchanged.
        if (choice.equals(zkmToString(""))) {
            lineColorSwatch.setBackground(config.getRestrictionReferenceLineColor());
            setButtonMode(2);
        }
    }

    /**
     * Handles settings for the background color.
     */

    private void doBtnBgColor(Color backgroundColor) {
        // Writes the chosen color into the working copy for the selected entry; nothing is sent to
        // the diagram here.
        int exitMode = Constants.exitOnMatch;
        String choice = (String) selectionList.getSelectedValue();

        // The twelve style entries store the color as that entry's background.
        if (choice.equals(zkmToString(""))) {
            config.setClassNameBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setAnonymousClassNameBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setCommentBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setSlotBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setInheritedSlotBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setRestrictionBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setFillerBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setInheritedFillerBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setUnionBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setIntersectionBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setComplementBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setOneOfBackground(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        // This handler also has branches for the six line entries, where the same color is stored
        // as that entry's line color, so it also covers a color that arrives while a line entry is
        // selected.
        if (choice.equals(zkmToString(""))) {
            config.setClassInheritanceLineColor(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setEquivalenceLineColor(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setDisjointnessLineColor(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setClassExpressionLineColor(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setSlotReferenceLineColor(backgroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        // Final branch, so no early-return check follows; an entry that matches no label leaves
        // the configuration unchanged.
        if (choice.equals(zkmToString(""))) {
            config.setRestrictionReferenceLineColor(backgroundColor);
        }
    }

    /**
     * Handles settings for the foreground color
     */

    private void doBtnFgColor(Color foregroundColor) {
        // Stores a foreground color for the selected entry, using the same matching pattern as the
        // other handlers.
        int exitMode = Constants.exitOnMatch;
        String choice = (String) selectionList.getSelectedValue();

        // Only the twelve style entries have branches here, so while a line entry is selected no
        // foreground is written.
        if (choice.equals(zkmToString(""))) {
            config.setClassNameForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setAnonymousClassNameForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setCommentForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setSlotForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setInheritedSlotForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }
        if (choice.equals(zkmToString(""))) {
            config.setRestrictionForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setFillerForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setInheritedFillerForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setUnionForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setIntersectionForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setComplementForeground(foregroundColor);

            if (exitMode == 0) {
                return;
            }
        }

        // Last of the twelve style branches; nothing follows it to skip.
        if (choice.equals(zkmToString(""))) {
            config.setOneOfForeground(foregroundColor);
        }
    }

    /**
     * Handles settings for the font of the selected item.
     */

    private void doBtnFont(java.awt.Font font) {
        // Stores the chosen font for the selected entry; like the foreground handler it covers
        // only the twelve style entries.
        int exitMode = Constants.exitOnMatch;
        String choice = (String) selectionList.getSelectedValue();

        // The font is stored as given; the sample keeps showing the old font until doSelectionAct
        // runs again for this entry.
        if (choice.equals(zkmToString(""))) {
            config.setClassNameFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setAnonymousClassNameFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setCommentFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setSlotFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setInheritedSlotFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setRestrictionFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setFillerFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setInheritedFillerFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setUnionFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setIntersectionFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setComplementFont(font);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            // Final style branch; a line entry reaches the end of the method with no change.
            config.setOneOfFont(font);
        }
    }

    /**
     * Handles settings for the line color.
     */

    private void doBtnLineColor(Color lineColor) {
        // Stores a line color and has branches only for the six line entries, the same six that
        // doSelectionAct shows in the line editor.
        int exitMode = Constants.exitOnMatch;
        String choice = (String) selectionList.getSelectedValue();

        // As in the other handlers, only the working copy changes; the swatch is refreshed only
        // when doSelectionAct runs again.
        if (choice.equals(zkmToString(""))) {
            config.setClassInheritanceLineColor(lineColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setEquivalenceLineColor(lineColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setDisjointnessLineColor(lineColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setClassExpressionLineColor(lineColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setSlotReferenceLineColor(lineColor);

            if (exitMode == 0) {
                return;
            }
        }

        if (choice.equals(zkmToString(""))) {
            config.setRestrictionReferenceLineColor(lineColor);
        }
    }


    /**
     * Assigns a new configuration to this <CODE>GridAndFontPanel</CODE>.
     *
     * @param config  the new configuration
     */

    public void loadConfiguration(DisplayConfig config) {
        // The dialog keeps its own clone, so the handlers change that copy rather than the
        // caller's object; the assignment comes first because the setSelected calls below can fire
        // change listeners that read the configuration.
        this.config = (DisplayConfig) config.clone();
        // The check boxes take their state from the argument itself, not from the clone just
        // stored.
        gridCheckBox.setSelected(config.showsGrid());
        commentCheckBox.setSelected(config.showsComment());
        slotCheckBox.setSelected(config.showsSlot());
        restrictionCheckBox.setSelected(config.showsRestriction());
        restrictionReferenceCheckBox.setSelected(config.showsRestrictionReference());
        inheritedSlotCheckBox.setSelected(config.showsInheritedSlot());
        inheritanceCheckBox.setSelected(config.showsInheritance());
        slotReferenceCheckBox.setSelected(config.showsSlotReference());
        // Refreshes the swatches and editor for whatever entry the list currently has selected,
        // which requires a selection to exist (see doSelectionAct).
        doSelectionAct();
    }

    /**
     * Test method for <CODE>GridAndFontPanel</CODE>.
     *
     * @param args  input parameters
     */

    public static void main(String[] args) {
        // Test entry point: a null frame and the default configuration, through the owner-less
        // constructor, so the owner stays null.
        GridAndFontPanel dialog = new GridAndFontPanel(null, DisplayConfig.getDefaultConfig());
        // Because the dialog is modal, this call blocks until it is closed.
        dialog.show();
    }

    /**
     * Each public setter forwards to its handler, which applies the value to whichever list entry
     * is selected when the call is made.
     */
    public void setBackgroundColor(Color c) { doBtnBgColor(c); }

    public void setForegroundColor(Color c) { doBtnFgColor(c); }

    /**
     * The link color setter goes to the line-color handler, which covers only the six line
     * entries.
     */
    public void setLinkColor(Color c) { doBtnLineColor(c); }

    /**
     * The font setter covers only the twelve style entries; with a line entry selected it has no
     * effect.
     */
    public void setFontChoice(Font font) { doBtnFont(font); }

    // Accessors used by the dialog's listener classes
    static DisplayConfig getConfig(GridAndFontPanel dialog) { return dialog.config; }

    /**
     * Returns the owner, which is null for dialogs built through main.
     */
    static OwlDiagramPanel getOwner(GridAndFontPanel dialog) { return dialog.owner; }

    /**
     * The remaining getters expose the six private option boxes to the listener classes, which
     * take the dialog as an explicit argument.
     */
    static JCheckBox getSlotCheckBox(GridAndFontPanel dialog) { return dialog.slotCheckBox; }

    static JCheckBox getRestrictionCheckBox(GridAndFontPanel dialog) { return dialog.restrictionCheckBox; }

    static JCheckBox getInheritedSlotCheckBox(GridAndFontPanel dialog) { return dialog.inheritedSlotCheckBox; }

    static JCheckBox getInheritanceCheckBox(GridAndFontPanel dialog) { return dialog.inheritanceCheckBox; }

    static JCheckBox getSlotReferenceCheckBox(GridAndFontPanel dialog) { return dialog.slotReferenceCheckBox; }

    static JCheckBox getRestrictionReferenceCheckBox(GridAndFontPanel dialog) { return dialog.restrictionReferenceCheckBox; }

    /**
     * Lets the list's selection listener refresh the swatches and editor through the private
     * doSelectionAct.
     */
    static void selectionChanged(GridAndFontPanel dialog) { dialog.doSelectionAct(); }

    /**
     * Decodes a string stored with a position-dependent XOR key.
     */

    private static String zkmToString(String in) {
        // Works on a char array copy, so the input string itself is never changed and the result
        // has the same length.
        char[] array = in.toCharArray();
        int len = array.length;

        for (int index = 0; index<len; index++) {
            char ch = array[index];
            // The key repeats every five characters: index % 5 selects one of five XOR constants,
            // so index 7 uses the third constant (0x47) and index 4 or 9 uses the default one
            // (0x3E).
            switch (index % 5) {
            case 0: ch = (char) (((int) ch) ^ 0x79); break;
            case 1: ch = (char) (((int) ch) ^ 0x52); break;
            case 2: ch = (char) (((int) ch) ^ 0x47); break;
            case 3: ch = (char) (((int) ch) ^ 0x3C); break;
            // XOR with the same constant twice restores the original char, so this one routine
            // reverses its own output.
            default: ch = (char) (((int) ch) ^ 0x3E); break;
            }
            array[index] = ch;
        }
        // The transformed chars are returned as a new String.
        return new String(array);
    }

}
