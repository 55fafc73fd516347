package app.jgo.fields;

import java.util.EventObject;

/**
* Events from SelectorText. See ListSelectListener for more details.
*/
public class ListSelectEvent extends EventObject
{
	/**
	* Creates an instance with source as it's source
	*/
	public ListSelectEvent(Object source) { super(source); }
}
