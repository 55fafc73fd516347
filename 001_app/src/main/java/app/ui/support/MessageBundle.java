package app.ui.support;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * A resource bundle of strings looked up by index, with a checksum of its contents.
 * Subclasses give the strings; key "n" is the string of index n.
 */
public abstract class MessageBundle extends ResourceBundle
{
	protected long checksum;

	protected abstract String[] getStrings();

	public String getString(int key)
	{
		return getStrings()[key];
	}

	protected Object handleGetObject(String key)
	{
		try
		{
			int index = Integer.parseInt(key);
			return (index >= 0 && index < getStrings().length) ? getStrings()[index] : null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public Enumeration<String> getKeys()
	{
		java.util.List<String> keys = new java.util.ArrayList<String>();
		for (int i = 0; i < getStrings().length; i++) keys.add(String.valueOf(i));
		return Collections.enumeration(keys);
	}
}
