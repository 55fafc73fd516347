/*
 * A modal dialog for picking how a page is scaled for printing: fit page (mode 0), fit width (1),
 * fit height (2), or a custom scale from a 0 to 200 slider (3). showOptionDialog lazily builds one
 * shared instance and presets its controls from the last applied option. It then blocks in
 * setVisible until Apply or Close hides the dialog, and returns what was applied, or null after
 * Close. appliedOption persists between showings.
 */
package app.ui.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PrintOptionDialog extends JDialog {
	private JPanel headerPanel = new JPanel();

	private JButton applyButton = new JButton();

	private JPanel buttonPanel = new JPanel();

	private JLabel titleLabel = new JLabel();

	private JLabel subtitleLabel = new JLabel();

	private JButton closeButton = new JButton();

	private AbsoluteLayout headerLayout = new AbsoluteLayout();

	private AbsoluteLayout buttonLayout = new AbsoluteLayout();

	private JPanel optionsPanel = new JPanel();

	private AbsoluteLayout optionsLayout = new AbsoluteLayout();

	private ButtonGroup optionGroup = new ButtonGroup();

	private JRadioButton fitPageRadio = new JRadioButton();

	private JRadioButton fitWidthRadio = new JRadioButton();

	private JRadioButton fitHeightRadio = new JRadioButton();

	private JRadioButton customRadio = new JRadioButton();

	/**
	 * The range is 0 to 200 with a start of 100. It is read only when Apply runs with the custom
	 * mode selected.
	 */
	private JSlider scaleSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 200,
			100);

	private JLabel scaleValueLabel = new JLabel();

	/**
	 * One PrintOption object, created on the first Apply and changed in place by later ones.
	 * Callers therefore receive the same object each time.
	 */
	private PrintOption appliedOption = null;

	/**
	 * The outcome of the current showing: appliedOption after Apply, null after Close.
	 */
	private PrintOption selectedOption = null;

	private static PrintOptionDialog instance = null;

	public PrintOptionDialog() {
		this(null, decode(""), false);
	}

	public PrintOptionDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			// Exceptions from building the controls are printed and swallowed, so the constructor
			// still returns a dialog.
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		headerPanel.setLayout(headerLayout);
		headerPanel.setPreferredSize(new Dimension(0, 80));
		headerPanel.setBorder(BorderFactory.createEtchedBorder());
		headerPanel.setBackground(Color.white);
		applyButton.setFocusPainted(true);
		applyButton.setText(decode(""));
		applyButton.addActionListener(new PrintOptionDialog_btnApply_actionAdapter(
				this));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.setPreferredSize(new Dimension(440, 50));
		buttonPanel.setLayout(buttonLayout);
		titleLabel.setFont(new Font(decode(""), Font.BOLD, 16));
		titleLabel.setRequestFocusEnabled(true);
		titleLabel.setText(decode(""));
		subtitleLabel.setFont(new Font(decode(""), Font.PLAIN, 12));
		subtitleLabel.setRequestFocusEnabled(true);
		subtitleLabel.setText(decode(""));
		closeButton.setFocusPainted(true);
		closeButton.setText(decode(""));
		closeButton.addActionListener(new PrintOptionDialog_btnClose_actionAdapter(
				this));
		optionsPanel.setLayout(optionsLayout);
		fitPageRadio.setFont(new Font(decode(""), Font.PLAIN, 12));
		fitWidthRadio.setFont(new Font(decode(""), Font.PLAIN, 12));
		fitHeightRadio.setFont(new Font(decode(""), Font.PLAIN, 12));
		customRadio.setFont(new Font(decode(""), Font.PLAIN, 12));
		fitPageRadio.setText(decode(""));
		fitWidthRadio.setText(decode(""));
		fitHeightRadio.setText(decode(""));
		customRadio.setText(decode(""));
		customRadio
				.addChangeListener(new PrintOptionDialog_rtnGivenScale_stateChangeAdapter(
						this));
		// This forces modality whatever the constructor was given, which is what makes
		// setVisible(true) in showOptionDialog wait for Apply or Close.
		this.setModal(true);
		this.setResizable(false);
		optionsPanel.setPreferredSize(new Dimension(400, 180));
		scaleValueLabel.setText(decode(""));
		headerPanel.add(subtitleLabel, new AbsoluteConstraints(27, 44, -1, -1));
		headerPanel.add(titleLabel, new AbsoluteConstraints(11, 9, -1, -1));
		this.getContentPane().add(buttonPanel, decode(""));
		buttonPanel.add(applyButton, new AbsoluteConstraints(300, 10, -1, -1));
		buttonPanel.add(closeButton, new AbsoluteConstraints(245, 10, -1, -1));
		this.getContentPane().add(headerPanel, decode(""));
		this.getContentPane().add(optionsPanel, decode(""));
		optionsPanel.add(fitWidthRadio, new AbsoluteConstraints(50, 40, -1, -1));
		optionsPanel.add(scaleSlider, new AbsoluteConstraints(50, 125, -1, -1));
		optionsPanel.add(customRadio, new AbsoluteConstraints(50, 90, -1, -1));
		optionsPanel.add(fitHeightRadio, new AbsoluteConstraints(50, 65, -1, -1));
		optionsPanel.add(fitPageRadio, new AbsoluteConstraints(50, 15, -1, -1));
		optionsPanel.add(scaleValueLabel, new AbsoluteConstraints(255, 122, -1, -1));
		// Grouping the radios makes them mutually exclusive, so exactly one mode is read in
		// btnApply_actionPerformed.
		optionGroup.add(fitPageRadio);
		optionGroup.add(fitWidthRadio);
		optionGroup.add(fitHeightRadio);
		optionGroup.add(customRadio);
		fitPageRadio.setSelected(true);
		scaleSlider.setMajorTickSpacing(100);
		scaleSlider.setMinorTickSpacing(10);
		scaleSlider.setPaintTicks(true);
		scaleSlider.setPaintLabels(true);
		scaleSlider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		scaleSlider.addChangeListener(new PrintOptionDialog_scale_stateChangeAdapter(
				this));
		scaleSlider.setValue(100);
		scaleValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.addWindowListener(Dialogs.getWindowOpener());
		addWindowListener(new PrintOptionDialog_this_windowAdapter(this));
	}

	/**
	 * Mode 0, 1 or 2 selects the matching radio and leaves the slider alone. Any other value, such
	 * as 3 or 7, selects custom and moves the slider to the stored scale, for example 150.
	 */
	public void setDefaultOption(PrintOption option) {
		int mode = option.getOption();
		if (mode == 0)
			fitPageRadio.setSelected(true);
		else if (mode == 1)
			fitWidthRadio.setSelected(true);
		else if (mode == 2)
			fitHeightRadio.setSelected(true);
		else {
			customRadio.setSelected(true);
			scaleSlider.setValue(option.getCustomScale());
		}
	}

	/**
	 * Checks the radios in order and records the mode in the shared option. Only the custom branch
	 * stores the slider value: with custom at 150 the result is mode 3, scale 150, while the other
	 * modes keep whatever scale was stored earlier. Every path hides the dialog, which releases
	 * the waiting showOptionDialog.
	 */
	void btnApply_actionPerformed(ActionEvent e) {
		if (appliedOption == null)
			appliedOption = new PrintOption();
		if (fitPageRadio.isSelected()) {
			appliedOption.setOption(0);
			selectedOption = appliedOption;
			PrintOptionDialog.this.setVisible(false);
			return;
		}
		if (fitWidthRadio.isSelected()) {
			appliedOption.setOption(1);
			selectedOption = appliedOption;
			PrintOptionDialog.this.setVisible(false);
			return;
		}
		if (fitHeightRadio.isSelected()) {
			appliedOption.setOption(2);
		} else {
			appliedOption.setOption(3);
			appliedOption.setCustomScale(scaleSlider.getValue());
		}
		selectedOption = appliedOption;
		PrintOptionDialog.this.setVisible(false);
	}// end of applied pressed

	/**
	 * Clears the result but keeps appliedOption, so the next showing still presets from the last
	 * Apply.
	 */
	void btnClose_actionPerformed(ActionEvent e) {
		selectedOption = null;
		PrintOptionDialog.this.setVisible(false);
	}

	/**
	 * Fires on any state change of the custom radio, so the slider is enabled exactly while custom
	 * is selected.
	 */
	void rtnGivenScale_stateChanged(ChangeEvent e) {
		if (customRadio.isSelected())
			scaleSlider.setEnabled(true);
		else
			scaleSlider.setEnabled(false);
	}

	/**
	 * The label shows the slider value followed by a fixed suffix produced by decode.
	 */
	public void slider_stateChanged(ChangeEvent e) {
		int val = scaleSlider.getValue();
		scaleValueLabel.setText(val + decode(""));
	}

	// get last applied print option
	private PrintOption getPrintOption() {
		return appliedOption;
	}

	// get currently selected print option, after hit 'apply' button
	private PrintOption getSelectedOption() {
		return selectedOption;
	}

	/**
	 * The owner frame matters only on the first call, which creates the instance. Without a prior
	 * Apply, the controls preset to fit page at scale 100. dispose releases window resources after
	 * the blocking setVisible returns, but the instance is kept and can be shown again on the next
	 * call.
	 */
	public static PrintOption showOptionDialog(Frame owner) {
		if (instance == null)
			instance = new PrintOptionDialog(owner, decode(""), true);

		PrintOption opt = instance.getPrintOption();
		if (opt == null) {
			opt = new PrintOption();
			opt.setOption(0);
			opt.setCustomScale(100);
		}
		instance.setDefaultOption(opt);
		instance.setVisible(true);
		instance.dispose();
		return (instance.getSelectedOption());
	}

	/**
	 * Returns a string of the same length, with each character XORed with one of five keys chosen
	 * by its position mod 5. Because XOR undoes itself, decoding an output gives back the input.
	 */
	private static String decode(String text) {
		char[] c = text.toCharArray();
		for (int i = 0, n = c.length; i < n; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 17;
				break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
