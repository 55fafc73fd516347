package app.jgo.fields;

import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoObject;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

/**
* A horizontal or vertical list of items over a background rectangle, with insets and spacing
* between the items. Each item may have a left and a right port and an icon before it.
* The items keep their sizes; the list takes the size of its items when one is added.
*/
public class ItemList extends JGoArea
{
	/** One entry of the list. */
	static class Entry implements Serializable
	{
		JGoObject item;
		JGoObject leftPort;
		JGoObject rightPort;
		JGoObject icon;
	}

	private ArrayList entries = new ArrayList();
	private DiagramNode.FilledRect rect = null;
	private boolean vertical = true;
	private Insets insets = new Insets(0, 0, 0, 0);
	private int spacing = 0;
	private int iconSpacing = 0;
	private transient boolean inLayout = false;

	public ItemList()
	{
	}

	/** Creates the background rectangle. */
	public void initialize()
	{
		rect = new DiagramNode.FilledRect(Color.white);
		addObjectAtTail(rect);
	}

	public JGoObject getRect() { return rect; }

	public void setVertical(boolean vertical)
	{
		this.vertical = vertical;
		layoutChildren(null);
	}

	public void setInsets(Insets newInsets)
	{
		insets = (Insets)newInsets.clone();
		layoutChildren(null);
	}

	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
		layoutChildren(null);
	}

	public void setIconSpacing(int iconSpacing)
	{
		this.iconSpacing = iconSpacing;
		layoutChildren(null);
	}

	public JGoObject getItem(int index)
	{
		if ((index < 0) || (index >= entries.size())) return null;
		return ((Entry)entries.get(index)).item;
	}

	/** Adds an item at the end of the list; the list takes the size of all its items. */
	public void addItem(JGoObject item, JGoObject leftPort, JGoObject rightPort, JGoObject icon)
	{
		Entry e = new Entry();
		e.item = item;
		e.leftPort = leftPort;
		e.rightPort = rightPort;
		e.icon = icon;
		if (icon != null) addObjectAtTail(icon);
		addObjectAtTail(item);
		if (leftPort != null) addObjectAtTail(leftPort);
		if (rightPort != null) addObjectAtTail(rightPort);
		entries.add(e);

		int along = 0, across = 0;
		for (int i = 0; i < entries.size(); i++)
		{
			if (i > 0) along += spacing;
			along += length((Entry)entries.get(i));
			JGoObject it = ((Entry)entries.get(i)).item;
			across = Math.max(across, vertical ? it.getWidth() : it.getHeight());
		}
		Rectangle b = getBoundingRect();
		int width = insets.left + insets.right + (vertical ? across : along);
		int height = insets.top + insets.bottom + (vertical ? along : across);
		if ((b.width == width) && (b.height == height)) layoutChildren(null);
		else setBoundingRect(b.x, b.y, width, height);
	}

	/** Space an entry takes along the list: its ports, its icon and its item. */
	private int length(Entry e)
	{
		int n = vertical ? e.item.getHeight() : e.item.getWidth();
		if (e.icon != null) n += (vertical ? e.icon.getHeight() : e.icon.getWidth()) + iconSpacing;
		if (!vertical)
		{
			if (e.leftPort != null) n += e.leftPort.getWidth();
			if (e.rightPort != null) n += e.rightPort.getWidth();
		}
		return n;
	}

	protected void geometryChange(Rectangle prevRect)
	{
		super.geometryChange(prevRect);
		layoutChildren(null);
	}

	/** Places the items one after the other inside the insets; the rectangle covers the list. */
	public void layoutChildren(JGoObject changedChild)
	{
		if (inLayout || (rect == null)) return;
		inLayout = true;
		try
		{
			Rectangle b = getBoundingRect();
			rect.setBoundingRect(b);
			int x = b.x + insets.left;
			int y = b.y + insets.top;
			for (int i = 0; i < entries.size(); i++)
			{
				Entry e = (Entry)entries.get(i);
				if (vertical)
				{
					if (e.icon != null)
					{
						e.icon.setTopLeft(x, y);
						y += e.icon.getHeight() + iconSpacing;
					}
					if (e.leftPort != null) e.leftPort.setTopLeft(x - e.leftPort.getWidth(), y + (e.item.getHeight() - e.leftPort.getHeight()) / 2);
					e.item.setTopLeft(x, y);
					if (e.rightPort != null) e.rightPort.setTopLeft(x + e.item.getWidth(), y + (e.item.getHeight() - e.rightPort.getHeight()) / 2);
					y += e.item.getHeight() + spacing;
				}
				else
				{
					if (e.leftPort != null)
					{
						e.leftPort.setTopLeft(x, y + (e.item.getHeight() - e.leftPort.getHeight()) / 2);
						x += e.leftPort.getWidth();
					}
					if (e.icon != null)
					{
						e.icon.setTopLeft(x, y + (e.item.getHeight() - e.icon.getHeight()) / 2);
						x += e.icon.getWidth() + iconSpacing;
					}
					e.item.setTopLeft(x, y);
					x += e.item.getWidth();
					if (e.rightPort != null)
					{
						e.rightPort.setTopLeft(x, y + (e.item.getHeight() - e.rightPort.getHeight()) / 2);
						x += e.rightPort.getWidth();
					}
					x += spacing;
				}
			}
		}
		finally
		{
			inLayout = false;
		}
	}

	protected void copyChildren(JGoArea newArea, JGoCopyEnvironment env)
	{
		super.copyChildren(newArea, env);
		ItemList copy = (ItemList)newArea;
		copy.rect = (DiagramNode.FilledRect)env.get(rect);
		copy.insets = (Insets)insets.clone();
		copy.entries = new ArrayList();
		for (int i = 0; i < entries.size(); i++)
		{
			Entry e = (Entry)entries.get(i);
			Entry c = new Entry();
			c.item = (JGoObject)env.get(e.item);
			c.leftPort = (JGoObject)env.get(e.leftPort);
			c.rightPort = (JGoObject)env.get(e.rightPort);
			c.icon = (JGoObject)env.get(e.icon);
			copy.entries.add(c);
		}
	}
}
