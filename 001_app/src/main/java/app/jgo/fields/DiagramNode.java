package app.jgo.fields;

import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.Serializable;
import java.util.ArrayList;

/**
* A node made of stacked rows ("items"). Each row has its item, optional left and right ports,
* a pen for the separator line under it and an optional icon with its own background colour.
* The node also has a main port for node-to-node links, a background and a border pen.
* Rows keep their heights; the node only grows by the height of each row added.
*/
public class DiagramNode extends JGoNode
{
	/** Width of the icon column of a row that has an icon. */
	static final int ICON_WIDTH = 20;
	static final int ICON_SIZE = 16;

	/** One row of the node. */
	static class Row implements Serializable
	{
		JGoObject item;
		JGoObject leftPort;
		JGoObject rightPort;
		JGoPen linePen;
		JGoObject icon;
		FilledRect iconBk;
	}

	private ArrayList rows = new ArrayList();
	private JGoPort port = null;
	private FilledRect background = null;
	private JGoPen pen = JGoPen.makeStockPen(Color.black);
	private Insets insets = new Insets(0, 0, 0, 0);
	private int itemWidth = 0;
	private transient boolean inLayout = false;

	public DiagramNode()
	{
	}

	/**
	* Creates the background and the main port. The port lies behind the rows while the node is
	* editable, and in front of them while it is not, so that a drag on the node starts a link.
	*/
	public void initialize()
	{
		background = new FilledRect(Color.white);
		background.setSelectable(false);
		background.setResizable(false);
		addObjectAtTail(background);

		port = new JGoPort();
		port.setPen(null);
		port.setBrush(null);
		port.setSelectable(false);
		insertObjectAt(0, port);
	}

	public JGoPort getPort() { return port; }

	public JGoObject getBackground() { return background; }

	public Insets getInsets() { return insets; }

	public void setInsets(Insets newInsets)
	{
		insets = (Insets)newInsets.clone();
		layoutChildren(null);
	}

	/** Sets the width of the rows, icons included. */
	public void setItemWidth(int width)
	{
		itemWidth = width;
		layoutChildren(null);
	}

	public JGoPen getPen() { return pen; }

	public void setPen(JGoPen newPen)
	{
		pen = newPen;
		update();
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		if (port == null) return;
		if (editable) sendObjectToBack(port);
		else bringObjectToFront(port);
	}

	public int getNumItems() { return rows.size(); }

	private Row row(int index) { return (Row)rows.get(index); }

	public JGoObject getItem(int index)
	{
		if ((index < 0) || (index >= rows.size())) return null;
		return row(index).item;
	}

	public JGoObject getRightPort(int index) { return row(index).rightPort; }

	public void setLinePen(int index, JGoPen linePen)
	{
		row(index).linePen = linePen;
		update();
	}

	public void setIconBkColor(int index, Color color)
	{
		Row r = row(index);
		if (r.iconBk != null) r.iconBk.setColor(color);
	}

	public void setIconVisible(int index, boolean visible)
	{
		Row r = row(index);
		if (r.icon != null) r.icon.setVisible(visible);
		if (r.iconBk != null) r.iconBk.setVisible(visible);
		layoutChildren(null);
	}

	/** Width of the icon column of a row: 0 without a visible icon. */
	public int getIconWidth(int index)
	{
		Row r = row(index);
		if ((r.icon == null) || !r.icon.isVisible()) return 0;
		return ICON_WIDTH;
	}

	/** The widest visible left (or right) port of the rows. */
	public int getMaxPortWidth(boolean left)
	{
		int max = 0;
		for (int i = 0; i < rows.size(); i++)
		{
			JGoObject p = left ? row(i).leftPort : row(i).rightPort;
			if ((p != null) && p.isVisible()) max = Math.max(max, p.getWidth());
		}
		return max;
	}

	public void addItem(JGoObject item, JGoObject leftPort, JGoObject rightPort, JGoPen linePen, JGoObject icon, Color iconBk)
	{
		insertItem(rows.size(), item, leftPort, rightPort, linePen, icon, iconBk);
	}

	/** Inserts a row before the row at index; the node grows by the height of the item. */
	public void insertItem(int index, JGoObject item, JGoObject leftPort, JGoObject rightPort, JGoPen linePen, JGoObject icon, Color iconBk)
	{
		Row r = new Row();
		r.item = item;
		r.leftPort = leftPort;
		r.rightPort = rightPort;
		r.linePen = linePen;
		r.icon = icon;
		if (icon != null)
		{
			r.iconBk = new FilledRect(iconBk);
			r.iconBk.setSelectable(false);
			r.iconBk.setResizable(false);
			addObjectAtTail(r.iconBk);
			addObjectAtTail(icon);
		}
		addObjectAtTail(item);
		if (leftPort != null) addObjectAtTail(leftPort);
		if (rightPort != null) addObjectAtTail(rightPort);
		boolean first = rows.isEmpty();
		rows.add(Math.min(Math.max(index, 0), rows.size()), r);

		int width = Math.max(getWidth(), insets.left + getMaxPortWidth(true) + itemWidth + getMaxPortWidth(false) + insets.right);
		int height = getHeight() + item.getHeight() + (first ? insets.top + insets.bottom : 0);
		Rectangle bounds = getBoundingRect();
		if ((bounds.width == width) && (bounds.height == height)) layoutChildren(null);
		else setBoundingRect(bounds.x, bounds.y, width, height);
	}

	/** Removes a part; the item of a row takes its row (icon and ports) with it. */
	public void removeObject(JGoObject child)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			Row r = row(i);
			if (r.item != child) continue;
			rows.remove(i);
			if (r.icon != null) super.removeObject(r.icon);
			if (r.iconBk != null) super.removeObject(r.iconBk);
			if (r.leftPort != null) super.removeObject(r.leftPort);
			if (r.rightPort != null) super.removeObject(r.rightPort);
			break;
		}
		super.removeObject(child);
		layoutChildren(null);
	}

	protected void geometryChange(Rectangle prevRect)
	{
		super.geometryChange(prevRect);
		layoutChildren(null);
	}

	/** Stacks the rows from the top: left port, icon, item, right port. */
	public void layoutChildren(JGoObject changedChild)
	{
		if (inLayout || (port == null)) return;
		inLayout = true;
		try
		{
			Rectangle b = getBoundingRect();
			background.setBoundingRect(b);
			port.setBoundingRect(b);
			int leftWidth = getMaxPortWidth(true);
			int x = b.x + insets.left + leftWidth;
			int y = b.y + insets.top;
			for (int i = 0; i < rows.size(); i++)
			{
				Row r = row(i);
				int h = r.item.isVisible() ? r.item.getHeight() : 0;
				int iconWidth = getIconWidth(i);
				if (r.iconBk != null) r.iconBk.setBoundingRect(x, y, iconWidth, h);
				if (r.icon != null) r.icon.setBoundingRect(x + (ICON_WIDTH - ICON_SIZE) / 2, y + (h - ICON_SIZE) / 2, ICON_SIZE, Math.min(ICON_SIZE, h));
				r.item.setBoundingRect(x + iconWidth, y, Math.max(itemWidth - iconWidth, 0), h);
				if (r.leftPort != null)
					r.leftPort.setTopLeft(x - leftWidth, y + (h - r.leftPort.getHeight()) / 2);
				if (r.rightPort != null)
					r.rightPort.setTopLeft(x + itemWidth, y + (h - r.rightPort.getHeight()) / 2);
				y += h;
			}
		}
		finally
		{
			inLayout = false;
		}
	}

	/** Paints the rows, then the separator lines and the border. */
	public void paint(Graphics2D g, JGoView view)
	{
		super.paint(g, view);
		Stroke oldStroke = g.getStroke();
		Rectangle b = getBoundingRect();
		for (int i = 0; i < rows.size(); i++)
		{
			Row r = row(i);
			if ((r.linePen == null) || !r.item.isVisible() || (i == rows.size() - 1)) continue;
			Rectangle ib = r.item.getBoundingRect();
			int lineY = ib.y + ib.height;
			g.setColor(r.linePen.getColor());
			g.setStroke(stroke(r.linePen));
			g.drawLine(b.x, lineY, b.x + b.width - 1, lineY);
		}
		if (pen != null)
		{
			g.setColor(pen.getColor());
			g.setStroke(stroke(pen));
			g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
		}
		g.setStroke(oldStroke);
	}

	/** The stroke of a pen: style 1 is dashed, any other style solid. */
	static Stroke stroke(JGoPen p)
	{
		if (p.getStyle() == 1)
			return new BasicStroke(p.getWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 4, 3 }, 0);
		return new BasicStroke(p.getWidth());
	}

	protected void copyChildren(JGoArea newArea, JGoCopyEnvironment env)
	{
		super.copyChildren(newArea, env);
		DiagramNode copy = (DiagramNode)newArea;
		copy.port = (JGoPort)env.get(port);
		copy.background = (FilledRect)env.get(background);
		copy.insets = (Insets)insets.clone();
		copy.rows = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Row r = row(i);
			Row c = new Row();
			c.item = (JGoObject)env.get(r.item);
			c.leftPort = (JGoObject)env.get(r.leftPort);
			c.rightPort = (JGoObject)env.get(r.rightPort);
			c.linePen = r.linePen;
			c.icon = (JGoObject)env.get(r.icon);
			c.iconBk = (FilledRect)env.get(r.iconBk);
			copy.rows.add(c);
		}
	}

	/** A filled rectangle (background of a node, of an icon or of an item list). */
	static class FilledRect extends JGoObject
	{
		private Color color;

		FilledRect(Color color) { this.color = color; }

		void setColor(Color newColor)
		{
			color = newColor;
			update();
		}

		public void paint(Graphics2D g, JGoView view)
		{
			if (color == null) return;
			g.setColor(color);
			g.fill(getBoundingRect());
		}
	}
}
