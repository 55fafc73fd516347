package app.jgo.fields;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
* Places each component at the position and size of its LayoutConstraint.
*/
public class AbsoluteLayout implements LayoutManager2
{
	private final Map constraints = new HashMap();

	public AbsoluteLayout()
	{
	}

	public void addLayoutComponent(Component comp, Object constraint)
	{
		if (constraint instanceof LayoutConstraint)
			constraints.put(comp, constraint);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		constraints.remove(comp);
	}

	/** The component's bounds inside the container's insets. */
	private java.awt.Rectangle bounds(Container parent, Component comp, boolean preferred)
	{
		LayoutConstraint c = (LayoutConstraint)constraints.get(comp);
		if (c == null) c = new LayoutConstraint(0, 0, -1, -1);
		Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
		Insets in = parent.getInsets();
		return new java.awt.Rectangle(in.left + c.x, in.top + c.y,
			c.width == -1 ? size.width : c.width, c.height == -1 ? size.height : c.height);
	}

	private Dimension size(Container parent, boolean preferred)
	{
		int w = 0, h = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component comp = parent.getComponent(i);
			if (!comp.isVisible()) continue;
			java.awt.Rectangle r = bounds(parent, comp, preferred);
			w = Math.max(w, r.x + r.width);
			h = Math.max(h, r.y + r.height);
		}
		Insets in = parent.getInsets();
		return new Dimension(w + in.right, h + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent)
	{
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component comp = parent.getComponent(i);
			comp.setBounds(bounds(parent, comp, true));
		}
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}
}
