package app.jgo.fields;

import com.nwoods.jgo.JGoView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* This class listens to a SelectorControl for selections from the list of items.
* It listens via #addActionListener.
*/
class SelectorActionListener implements ActionListener
{
	private final SelectorText owner;

	SelectorActionListener(SelectorText text) { owner = text; }

	/**
	* Called when the user selects an item from the list.  The selected item becomes the value of the SelectorText, and the selector is removed from it's parent view.
	*/
	public void actionPerformed(ActionEvent e)
	{
		// set the current text string
		if (owner.selector.getSelectedItem() != null)
			owner.setText(owner.selector.getSelectedItem().toString());

		// remove the control
		JGoView v = owner.selector.getView();
		if (v != null)
			v.removeObject(owner.selector);
	}
}
