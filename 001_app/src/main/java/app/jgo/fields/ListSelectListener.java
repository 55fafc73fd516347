package app.jgo.fields;

import java.io.Serializable;
import java.util.EventListener;

/**
* A Listener for events from SelectorText when it shows its drop down list.
* Add a listener by calling <SelectorText instance>.setListableListener.
*/
public interface ListSelectListener extends EventListener, Serializable
{
	public void listSelected(ListSelectEvent e);
}
