package app.jgo.fields;

import java.util.EventListener;

/**
* A Listener for the event a NotifyingText is done with an edit.
* Add a listener by calling <NotifyingText instance>.setTextListener.
*/
public interface TextChangeListener extends EventListener
{
	public void textChanged(TextChangeEvent e);
}
