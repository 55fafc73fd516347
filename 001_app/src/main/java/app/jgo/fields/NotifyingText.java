package app.jgo.fields;

import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoText;

/**
* Represents an editable text object that notifies listeners when it's text is changed.
* Listeners can be added via #setTextListener.
*/
public class NotifyingText extends JGoText
{
	private TextChangeListener textListener = null;
	
	public NotifyingText()
	{
		super();
	}
	
	public NotifyingText(String text)
	{
		super(text);
	}
	
	/**
	* Overridden to notify the listener that the text has changed.
	*/
	public void doEndEdit()
	{
		super.doEndEdit();
		
		if (textListener != null)
			textListener.textChanged(new TextChangeEvent(this));
	}
	
	/**
	* Sets the listener to be notified of text changes.
	*/
	public void setTextListener(TextChangeListener textListener)
	{
		this.textListener = textListener;
	}
	
	/**
	* Returns a copy of this text with the same format
	*/
	public JGoObject copyObject(JGoCopyEnvironment env)
	{
		NotifyingText copy = (NotifyingText)(super.copyObject(env));
		copy.textListener = (TextChangeListener)(env.get(textListener));
		return copy;
	} 	
}
