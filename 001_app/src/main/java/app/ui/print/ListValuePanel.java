/*
 * Shows a scrollable list of strings under a label that echoes the current choice, and passes
 * itself to its FontChooser owner's valueChanged on each non-null selection. The panel has no
 * layout manager, so its own setBounds places the label in a 20-pixel strip at the top and the
 * scroll pane below it.
 */
package app.ui.print;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ListValuePanel extends JPanel {
	private JList optionList;

	private JScrollPane listScroll;

	private JLabel valueLabel;

	/**
	 * Starts as a single space rather than null, so getSelectedValue returns a non-null string
	 * before anything is picked.
	 */
	private String selectedValue = " ";

	// owner object
	private final FontChooser owner;

	public ListValuePanel(FontChooser owner, String valueList[]) {
		super();
		this.owner = owner;
		this.setLayout(null);
		optionList = new JList(valueList);
		listScroll = new JScrollPane(optionList);
		valueLabel = new JLabel();
		valueLabel.setBackground(Color.white);
		valueLabel.setForeground(Color.black);
		valueLabel.setOpaque(true);
		valueLabel.setBorder((new JTextField()).getBorder());
		valueLabel.setFont(this.getFont());
		optionList.setBounds(0, 0, 100, 1000);
		optionList.setBackground(Color.white);
		optionList.addListSelectionListener(new ListSelectionHandler(this));
		this.add(listScroll);
		this.add(valueLabel);
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Passing true makes the list scroll so that the matching item is visible.
	 */
	public void setSelectedItem(String item) {
		optionList.setSelectedValue(item, true);
	}

	/**
	 * A null selection is ignored. Otherwise the item's text goes into selectedValue and the
	 * label, and the owner receives this panel so it can tell which list changed.
	 */
	void valueSelected() {
		if (optionList.getSelectedValue() == null) return;
		selectedValue = optionList.getSelectedValue().toString();
		valueLabel.setText(selectedValue);
		owner.valueChanged(this);
	}

	/**
	 * Children are sized here. For a height of 150, the label covers y 0 to 20 and the scroll pane
	 * starts at y 22 with height 127, leaving one pixel free below it.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		listScroll.setBounds(0, 22, width, height - 23);
		listScroll.revalidate();
		valueLabel.setBounds(0, 0, width, 20);
	}
}
