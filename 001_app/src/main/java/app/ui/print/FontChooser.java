/*
 * Builds a modal dialog whose three list panels, sample label and two buttons sit at fixed pixel
 * positions. A change in any panel reaches valueChanged, which rebuilds the working font from the
 * three selections and redraws the sample. showDialog blocks in setVisible until OK or Cancel
 * hides the dialog. Only OK copies the working font into chosenFont, so the result stays null
 * otherwise.
 */
package app.ui.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Font chooser: a modal dialog with three lists (font name, style, size) and a sample
 * of the chosen font.
 */
public class FontChooser extends JDialog {
	private static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold Italic" };

	private static final String[] SIZES = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36" };

	private final ListValuePanel namePanel;

	private final ListValuePanel stylePanel;

	private final ListValuePanel sizePanel;

	private final JLabel sample = new JLabel();

	/**
	 * Working font. It is replaced on every panel change and is only the result once OK is
	 * pressed.
	 */
	private Font font;

	private Font chosenFont = null;

	private FontChooser(Window parent, String title, Font initial) {
		super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
		// With no initial font, the chooser starts from the label's default font.
		font = initial != null ? initial : sample.getFont();
		// With no layout manager, the setBounds calls below are absolute positions, and
		// setResizable(false) keeps them fitting the fixed 410 by 340 window.
		getContentPane().setLayout(null);

		namePanel = new ListValuePanel(this,
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		stylePanel = new ListValuePanel(this, STYLES);
		sizePanel = new ListValuePanel(this, SIZES);
		namePanel.setBounds(10, 10, 200, 200);
		stylePanel.setBounds(220, 10, 100, 200);
		sizePanel.setBounds(330, 10, 60, 200);
		sample.setBounds(10, 220, 380, 40);
		sample.setHorizontalAlignment(SwingConstants.CENTER);
		sample.setBorder(BorderFactory.createLineBorder(Color.gray));

		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		okButton.setBounds(210, 270, 85, 25);
		cancelButton.setBounds(305, 270, 85, 25);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only this button sets chosenFont, so Cancel or closing the window leaves it
				// null.
				chosenFont = font;
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		getContentPane().add(namePanel);
		getContentPane().add(stylePanel);
		getContentPane().add(sizePanel);
		getContentPane().add(sample);
		getContentPane().add(okButton);
		getContentPane().add(cancelButton);

		namePanel.setSelectedItem(font.getFamily());
		// Masking with 3 keeps the style in 0..3, which matches the STYLES order: PLAIN 0, BOLD 1,
		// ITALIC 2, BOLD|ITALIC 3. For example, a bold italic font (1|2 = 3) selects "Bold
		// Italic".
		stylePanel.setSelectedItem(STYLES[font.getStyle() & 3]);
		sizePanel.setSelectedItem(String.valueOf(font.getSize()));
		// Draws the starting font in the sample before any panel change arrives.
		showSample();

		setResizable(false);
		setSize(410, 340);
		addWindowListener(Dialogs.getWindowOpener());
	}

	/** Called by a panel when its value changes: the font follows the three values. */
	void valueChanged(ListValuePanel panel) {
		// A blank name selection keeps the current font's name rather than building a font with an
		// empty name.
		String name = namePanel.getSelectedValue().trim().length() > 0 ? namePanel.getSelectedValue() : font.getName();
		int style = font.getStyle();
		// The matching index is used directly as the Font style constant, so the STYLES order must
		// stay as it is. A value that matches nothing keeps the current style.
		for (int i = 0; i < STYLES.length; i++)
			if (STYLES[i].equals(stylePanel.getSelectedValue()))
				style = i;
		int size = font.getSize();
		try {
			// A size such as " 14 " parses to 14. Text that is not a number keeps the previous
			// size.
			size = Integer.parseInt(sizePanel.getSelectedValue().trim());
		} catch (NumberFormatException e) {
		}
		font = new Font(name, style, size);
		showSample();
	}

	private void showSample() {
		sample.setFont(font);
		sample.setText(font.getName());
	}

	/** Shows the chooser; the chosen font, or null when it is cancelled or closed. */
	public static Font showDialog(Component parent, String title, Font initial) {
		// The owner is the parent itself when it is a window, otherwise its window ancestor, and
		// null when there is no parent.
		Window window = parent instanceof Window ? (Window)parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
		FontChooser dialog = new FontChooser(window, title, initial);
		dialog.setVisible(true);
		// The modal setVisible call returns only after a button hides the dialog, so disposing
		// here frees it and chosenFont can then be read.
		dialog.dispose();
		return dialog.chosenFont;
	}
}
