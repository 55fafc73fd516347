package app.jgo.fields;

import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoText;
import com.nwoods.jgo.JGoView;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
* This JGoText is used either to display and and edit a string, or to display
* and select from a drop down combobox of strings.
*/
public class SelectorText extends JGoText
{
	/* determines whether a mouse click shows the SelectorControl or is handled
	* by the default JGoText behaviour */
	private boolean listVisible = true;

	SelectorControl selector = null;

	private ListSelectListener listener = null;

	/**
	* Constructs an empty SelectorText
	*/
	public SelectorText() { super(); setEditOnSingleClick(false); initSelector(); }

	/**
	* Constructs a SelectorText containing str
	*/
	public SelectorText(String str) { super(str); setEditOnSingleClick(false); initSelector(); }

	/**
	* Constructs a SelectorText containing str, and which
	* uses the list of strings in searchable.
	*/
	public SelectorText(String str, Object[] searchable)
	{ this(str); setList(searchable); }

	/**
	* Constructs a SelectorText containing str, and which
	* uses the list of strings in searchable.
	*/
	public SelectorText(String str, Vector searchable)
	{ this(str); setList(searchable); }

	private void initSelector()
	{
		if (selector == null)
		{
			selector = new SelectorControl();
			selector.setBoundingRect(getBoundingRect());
			selector.addActionListener(new SelectorActionListener(this));
		}
	}

	public void addItemListener(ItemListener il) { selector.addItemListener(il); }
	public void setListableListener(ListSelectListener listener) { this.listener = listener; }

	/**
	* Sets the items to be in the drop down list.
	*/
	public void setList(Vector items) { selector.setList(items); }

	/**
	* Sets the items to be in the drop down list.
	*/
	public void setList(Object[] items) { selector.setList(items); }

	/**
	* Sets whether the drop down list arrow for this field should be visible
	*/
	public void setListVisible(boolean visible) { listVisible = visible; }

	// dumb wrappers of wrappers...
	public int getSelectedIndex() { return selector.getSelectedIndex(); }
	public Object getSelectedItem() { return selector.getSelectedItem(); }

	/**
	* Overridden to show a drop down list with the items in the list if listVisible is true, otherwise super.doMouseClick is called.
	*/
	public boolean doMouseClick(int modifiers, Point dc, Point vc, JGoView view)
	{
		if (listVisible)
		{
			if (listener != null)
				listener.listSelected(new ListSelectEvent(this));
			selector.showComponent(view);
			return true;
		}
		else
			return super.doMouseClick(modifiers, dc, vc, view);
	}

	/**
	* Sets the Font. Sets the FaceName, FontSize, Italic, and Bold Text.
	*/
	public void setFont(Font font)
	{
		setFaceName(font.getName());
		setFontSize(font.getSize());
		setItalic(font.isItalic());
		setBold(font.isBold());
	}

	public JGoObject copyObject(JGoCopyEnvironment env)
	{
		SelectorText copy = (SelectorText)(super.copyObject(env));
		copy.listVisible = listVisible;
		copy.selector = null;
		copy.initSelector();
		copy.setList(selector.getList());
		copy.listener = (ListSelectListener)(env.get(listener));
		return copy;
	}

	public void geometryChange(Rectangle r)
	{
		super.geometryChange(r);
		if (selector == null)
			initSelector();
		selector.setBoundingRect(getBoundingRect());
	}
}
