package app.jgo.fields;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;

class ComboPopup extends JComboBox
{
	private final SelectorControl owner;
	public ComboPopup(SelectorControl control)
	{
		super();
		owner = control;
		// receive focus events so the control can be removed when it loses focus
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	}

	/**
	* @see java.awt.Component#processFocusEvent
	*/
	protected void processFocusEvent(FocusEvent evt)
	{
		if (evt.getID() == FocusEvent.FOCUS_LOST)
		{
			owner.hideComponent();
		}
		super.processFocusEvent(evt);
	}
}
