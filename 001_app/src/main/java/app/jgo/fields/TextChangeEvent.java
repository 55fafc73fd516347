package app.jgo.fields;

import java.util.EventObject;

/**
* An event notifying of the changing of text.
*/
public class TextChangeEvent extends EventObject
{
	/**
	* Creates an instance with source as it's source
	*/
	public TextChangeEvent(Object source) { super(source); }
}
