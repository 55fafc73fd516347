// Stand-in for the diagram library: a Swing component showing a document at a scale, with its own scroll bars, a
// selection, mouse interaction (select, move, resize, draw links, click, edit text in place), clipboard, deletion,
// view events and printing. Its own mouse coordinates are the "view coordinates" (getCanvas() returns the view).
package com.nwoods.jgo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class JGoView extends JComponent implements Printable {
	private static LinkedHashMap<JGoObject, JGoLayer> clipboard = new LinkedHashMap<>();
	JGoDocument doc;
	final JGoSelection selection = new JGoSelection(this);
	final ArrayList<JGoOverview> overviews = new ArrayList<>();
	private final ArrayList<JGoViewListener> listeners = new ArrayList<>();
	private final ArrayList<JGoObject> viewObjects = new ArrayList<>();
	private JScrollBar hbar, vbar;
	private boolean updating, autoscrolling;
	private double scale = 1;
	int px, py;
	private Color primaryColor = Color.blue, secondaryColor = Color.gray;
	private Insets autoscrollInsets = new Insets(0, 0, 0, 0);
	// mouse tool: 0 idle, 1 press/move, 2 resize, 3 draw link, 4 rubber band
	private int mode, handle;
	private Point start, prev, cur;
	private JGoObject picked, pressed, resizeObj;
	private Rectangle orig;
	private JGoPort linkFrom;
	private boolean moved;
	private LinkedHashSet<JGoObject> moving;
	private MouseEvent event;

	public JGoView() {
		setLayout(null);
		setFocusable(true);
		setOpaque(true);
		setBackground(Color.white);
		setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
		setVerticalScrollBar(new JScrollBar(JScrollBar.VERTICAL));
		MouseAdapter m = new MouseAdapter() {
			public void mousePressed(MouseEvent e) { requestFocusInWindow(); mouse(e, 0); }
			public void mouseDragged(MouseEvent e) { mouse(e, 1); }
			public void mouseMoved(MouseEvent e) { mouse(e, 1); }
			public void mouseReleased(MouseEvent e) { mouse(e, 2); }
		};
		addMouseListener(m);
		addMouseMotionListener(m);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) { onKeyEvent(e); }
		});
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) { doLayout(); }
		});
		setDocument(new JGoDocument());
	}

	@SuppressWarnings("deprecation")
	private void mouse(MouseEvent e, int kind) {
		event = e;
		Point v = e.getPoint(), d = viewToDocCoords(v);
		int m = e.getModifiers();
		if (kind == 0) doMouseDown(m, d, v);
		else if (kind == 1) doMouseMove(m, d, v);
		else doMouseUp(m, d, v);
	}

	// document, listeners, view objects

	public JGoDocument getDocument() { return doc; }

	public void setDocument(JGoDocument d) {
		if (doc != null) doc.removeView(this);
		doc = d;
		d.addView(this);
		selection.list.clear();
		mode = 0;
		docChanged();
	}

	void docChanged() {
		repaint();
		for (JGoOverview o : overviews) o.repaint();
	}

	public JComponent getCanvas() { return this; }

	public Frame getFrame() {
		Window w = SwingUtilities.getWindowAncestor(this);
		return w instanceof Frame ? (Frame) w : null;
	}

	public void addViewListener(JGoViewListener l) { listeners.add(l); }

	public void fireUpdate(int hint, int flags, Object obj) {
		JGoViewEvent e = new JGoViewEvent(this, hint, obj);
		for (JGoViewListener l : new ArrayList<>(listeners)) l.viewChanged(e);
	}

	/** Adds an object to the view only (not to the document); a control's component goes onto the view. */
	public void addObjectAtTail(JGoObject o) {
		viewObjects.remove(o);
		viewObjects.add(o);
		o.view = this;
		if (o instanceof JGoControl) {
			JComponent c = ((JGoControl) o).component(this);
			Rectangle r = o.getBoundingRect();
			convertDocToView(r);
			c.setBounds(r);
			add(c, 0);
		}
		repaint();
	}

	public void removeObject(JGoObject o) {
		if (!viewObjects.remove(o)) return;
		o.view = null;
		if (o instanceof JGoControl && ((JGoControl) o).component != null) remove(((JGoControl) o).component);
		repaint();
	}

	// coordinates, scale and scrolling

	public double getScale() { return scale; }

	public void setScale(double s) {
		scale = s;
		docChanged();
		fireUpdate(108, 0, null);
	}

	public Point viewToDocCoords(Point p) {
		Insets i = getInsets();
		return new Point((int) Math.floor((p.x - i.left) / scale) + px, (int) Math.floor((p.y - i.top) / scale) + py);
	}

	/** Converts a document rectangle to view coordinates in place. */
	public void convertDocToView(Rectangle r) {
		Insets i = getInsets();
		r.setBounds((int) Math.round((r.x - px) * scale) + i.left, (int) Math.round((r.y - py) * scale) + i.top,
				(int) Math.round(r.width * scale), (int) Math.round(r.height * scale));
	}

	public JScrollBar getHorizontalScrollBar() { return hbar; }
	public JScrollBar getVerticalScrollBar() { return vbar; }
	public void setHorizontalScrollBar(JScrollBar b) { hbar = bar(hbar, b); }
	public void setVerticalScrollBar(JScrollBar b) { vbar = bar(vbar, b); }

	private JScrollBar bar(JScrollBar old, JScrollBar b) {
		if (old != null) remove(old);
		if (b != null) {
			add(b);
			b.setUnitIncrement(16);
			b.addAdjustmentListener(e -> scrolled());
		}
		revalidate();
		repaint();
		return b;
	}

	private void scrolled() {
		if (updating) return;
		if (hbar != null) px = hbar.getValue();
		if (vbar != null) py = vbar.getValue();
		docChanged();
	}

	public Point getViewPosition() { return new Point(px, py); }

	public void setViewPosition(int x, int y) {
		px = x;
		py = y;
		updateScrollbars();
		docChanged();
	}

	/** The document's extent: its size and every object in it. */
	Rectangle extent() {
		Rectangle r = new Rectangle(0, 0, doc.size.width, doc.size.height);
		for (JGoLayer l : doc.layers)
			for (JGoObject o : l.objects) r.add(o.bounds);
		return r;
	}

	public Dimension getDocumentSize() { return extent().getSize(); }

	/** The area inside the border and the scroll bars, where the document is shown. */
	Rectangle inner() {
		Insets i = getInsets();
		int sv = vbar != null ? vbar.getPreferredSize().width : 0, sh = hbar != null ? hbar.getPreferredSize().height : 0;
		return new Rectangle(i.left, i.top, Math.max(0, getWidth() - i.left - i.right - sv), Math.max(0, getHeight() - i.top - i.bottom - sh));
	}

	public void doLayout() {
		Rectangle in = inner();
		if (vbar != null) vbar.setBounds(in.x + in.width, in.y, vbar.getPreferredSize().width, in.height);
		if (hbar != null) hbar.setBounds(in.x, in.y + in.height, in.width, hbar.getPreferredSize().height);
	}

	private void updateScrollbars() {
		Rectangle ext = extent(), in = inner();
		int vw = (int) (in.width / scale), vh = (int) (in.height / scale);
		updating = true;
		if (hbar != null) {
			hbar.setValues(px, vw, Math.min(ext.x, px), Math.max(ext.x + ext.width, px + vw));
			hbar.setBlockIncrement(Math.max(16, vw - 16));
		}
		if (vbar != null) {
			vbar.setValues(py, vh, Math.min(ext.y, py), Math.max(ext.y + ext.height, py + vh));
			vbar.setBlockIncrement(Math.max(16, vh - 16));
		}
		updating = false;
	}

	/** Scrolls so that the given document rectangle is in view. */
	public void scrollRectToVisible(Rectangle r) {
		Rectangle in = inner();
		int vw = (int) (in.width / scale), vh = (int) (in.height / scale), x = px, y = py;
		if (r.x + r.width > x + vw) x = r.x + r.width - vw;
		if (r.x < x) x = r.x;
		if (r.y + r.height > y + vh) y = r.y + r.height - vh;
		if (r.y < y) y = r.y;
		setViewPosition(x, y);
	}

	/** Scrolls when the view point lies within the autoscroll insets of an edge. */
	public void autoscroll(Point p) {
		Rectangle in = inner();
		Insets a = autoscrollInsets;
		int step = (int) Math.ceil(16 / scale), dx = 0, dy = 0;
		if (p.x < in.x + a.left) dx = -step;
		else if (p.x > in.x + in.width - a.right) dx = step;
		if (p.y < in.y + a.top) dy = -step;
		else if (p.y > in.y + in.height - a.bottom) dy = step;
		if (dx != 0 || dy != 0) setViewPosition(px + dx, py + dy);
	}

	/** The view scrolls itself while the mouse drags near its edges (Swing's own autoscrolling stays off). */
	public void setAutoscrolls(boolean b) { autoscrolling = b; }
	public void setAutoscrollInsets(Insets i) { autoscrollInsets = (Insets) i.clone(); }
	public void setCursorImmediately(Cursor c) { setCursor(c); }
	/** No drag and drop out of the view; the scroll bars stay shown; the scroll range always covers every object, negative coordinates too. */
	public void setDragEnabled(boolean b) {}
	public void setHidingDisabledScrollbars(boolean b) {}
	public void setIncludingNegativeCoords(boolean b) {}
	public void setPrimarySelectionColor(Color c) { primaryColor = c; }
	public void setSecondarySelectionColor(Color c) { secondaryColor = c; }

	// painting

	protected void paintComponent(Graphics g0) {
		updateScrollbars();
		Rectangle in = inner();
		Graphics2D g = (Graphics2D) g0.create();
		g.setColor(getBackground());
		g.fill(in);
		g.clip(in);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.translate(in.x, in.y);
		g.scale(scale, scale);
		g.translate(-px, -py);
		paintBackground(g, new Rectangle(px, py, (int) (in.width / scale) + 1, (int) (in.height / scale) + 1));
		paintDocument(g);
		for (JGoObject o : new ArrayList<>(viewObjects))
			if (o.visible) o.paint(g, this);
		paintSelection(g);
		g.setColor(Color.darkGray);
		if (mode == 3) g.drawLine(linkFrom.center().x, linkFrom.center().y, cur.x, cur.y);
		if (mode == 4) g.draw(rect(start, cur));
		g.dispose();
	}

	/** Paints behind the document (the grid of a grid view). */
	protected void paintBackground(Graphics2D g, Rectangle docRect) {}

	void paintDocument(Graphics2D g) {
		for (JGoLayer l : doc.layers)
			if (l.visible)
				for (JGoObject o : new ArrayList<>(l.objects))
					if (o.visible) {
						Graphics2D g2 = (Graphics2D) g.create();
						o.paint(g2, this);
						g2.dispose();
					}
	}

	private void paintSelection(Graphics2D g) {
		double hs = 3 / scale;
		g.setStroke(new BasicStroke((float) (1 / scale)));
		boolean first = true;
		for (JGoObject o : selection.list) {
			if (!shown(o)) continue;
			g.setColor(first ? primaryColor : secondaryColor);
			first = false;
			Point[] hp = o instanceof JGoLink ? ((JGoLink) o).points() : o.resizable ? handles(o.bounds) : null;
			if (hp == null) g.draw(new Rectangle2D.Double(o.bounds.x - 1, o.bounds.y - 1, o.bounds.width + 1, o.bounds.height + 1));
			else
				for (Point p : hp) g.fill(new Rectangle2D.Double(p.x - hs, p.y - hs, 2 * hs, 2 * hs));
		}
	}

	private static Point[] handles(Rectangle b) {
		int x = b.x, y = b.y, r = b.x + b.width, d = b.y + b.height, cx = b.x + b.width / 2, cy = b.y + b.height / 2;
		return new Point[] { new Point(x, y), new Point(cx, y), new Point(r, y), new Point(r, cy), new Point(r, d), new Point(cx, d), new Point(x, d), new Point(x, cy) };
	}

	private static Rectangle rect(Point a, Point b) {
		return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
	}

	/** Whether o is visible in this view: it and its areas visible, in a visible layer of this document. */
	private boolean shown(JGoObject o) {
		for (JGoObject a = o;; a = a.parent) {
			if (!a.visible) return false;
			if (a.parent == null) return a.view == this || (a.layer != null && a.layer.doc == doc && a.layer.visible);
		}
	}

	// picking and selection

	/** The innermost visible part of o under p, front-most first. */
	private static JGoObject pickIn(JGoObject o, Point p) {
		if (!o.visible) return null;
		if (o instanceof JGoArea) {
			ArrayList<JGoObject> c = ((JGoArea) o).children;
			for (int i = c.size() - 1; i >= 0; i--) {
				JGoObject r = pickIn(c.get(i), p);
				if (r != null) return r;
			}
		}
		return o.isPointInObj(p) ? o : null;
	}

	/** how: 0 the innermost object, 1 the nearest selectable, 2 a port under the point or else the nearest selectable. */
	private JGoObject pick(Point p, int how) {
		for (int l = doc.layers.size() - 1; l >= 0; l--) {
			JGoLayer layer = doc.layers.get(l);
			for (int i = layer.visible ? layer.objects.size() - 1 : -1; i >= 0; i--) {
				JGoObject in = pickIn(layer.objects.get(i), p);
				if (in == null) continue;
				picked = in;
				if (how == 0 || how == 2 && in instanceof JGoPort) return in;
				for (JGoObject s = in; s != null; s = s.parent)
					if (s.selectable) return s;
			}
		}
		return null;
	}

	public JGoObject pickDocObject(Point p, boolean selectableOnly) { return pick(p, selectableOnly ? 1 : 0); }

	public JGoSelection getSelection() { return selection; }

	public void selectObject(JGoObject o) {
		selection.list.clear();
		if (o != null) selection.list.add(o);
		repaint();
	}

	public void selectAll() {
		selection.list.clear();
		for (JGoLayer l : doc.layers)
			for (JGoObject o : l.objects)
				if (o.selectable && shown(o)) selection.list.add(o);
		repaint();
	}

	// mouse and keyboard

	public boolean doMouseDown(int modifiers, Point dc, Point vc) {
		mode = 0;
		if ((modifiers & 16) == 0) return false;
		start = prev = cur = dc;
		moved = false;
		for (JGoObject o : selection.list)
			if (o.resizable && !(o instanceof JGoLink) && shown(o) && (handle = handleAt(o, dc)) >= 0) {
				resizeObj = o;
				orig = o.getBoundingRect();
				mode = 2;
				return true;
			}
		picked = null;
		JGoObject s = pick(dc, 2);
		pressed = picked;
		if (s instanceof JGoPort) {
			linkFrom = (JGoPort) s;
			mode = 3;
			return true;
		}
		boolean add = (modifiers & 3) != 0;
		mode = s == null ? 4 : 1;
		if (s == null) {
			if (!add) selectObject(null);
			return true;
		}
		for (JGoArea a = s.parent; a != null; a = a.parent)
			if (a.grabChildSelection && a.selectable) s = a;
		if (add) selection.toggleSelection(s);
		else if (!selection.list.contains(s)) selectObject(s);
		return true;
	}

	private int handleAt(JGoObject o, Point p) {
		double hs = 4 / scale;
		Point[] h = handles(o.bounds);
		for (int i = 0; i < 8; i++)
			if (Math.abs(p.x - h[i].x) <= hs && Math.abs(p.y - h[i].y) <= hs) return i;
		return -1;
	}

	public boolean doMouseMove(int modifiers, Point dc, Point vc) {
		if (mode == 0) return false;
		cur = dc;
		if (mode == 1) {
			if (!moved && Math.abs(dc.x - start.x) < 3 && Math.abs(dc.y - start.y) < 3) return true;
			if (!moved) {
				moved = true;
				moving = new LinkedHashSet<>();
				for (JGoObject o : selection.list) {
					JGoObject t = o.top();
					if (!(t instanceof JGoLink) && t.draggable && t.layer != null && t.layer.doc == doc) moving.add(t);
				}
			}
			for (JGoObject o : moving) o.setTopLeft(o.bounds.x + dc.x - prev.x, o.bounds.y + dc.y - prev.y);
			prev = dc;
		} else if (mode == 2) resizeObj.handleResize(null, this, orig, dc, handle, 1, 1, 1);
		if (autoscrolling && mode != 2) autoscroll(vc);
		repaint();
		return true;
	}

	public boolean doMouseUp(int modifiers, Point dc, Point vc) {
		int m = mode;
		mode = 0;
		if (m == 1 && !moved) click(modifiers, dc, vc);
		else if (m == 3) {
			JGoPort to = portAt(dc);
			if (to != null && validLink(linkFrom, to)) newLink(linkFrom, to);
		} else if (m == 4) {
			Rectangle r = rect(start, dc);
			if (r.width > 2 || r.height > 2)
				for (JGoLayer l : doc.layers)
					for (JGoObject o : l.objects)
						if (o.selectable && shown(o) && r.contains(o.bounds)) selection.list.add(o);
		}
		repaint();
		return m != 0;
	}

	/** A click: a double click edits the innermost editable text, else the objects under the point get doMouseClick, innermost first. */
	private void click(int modifiers, Point dc, Point vc) {
		if (event != null && event.getClickCount() > 1)
			for (JGoObject o = pressed; o != null; o = o.parent)
				if (o instanceof JGoText && o.editable) {
					((JGoText) o).doStartEdit(this, dc);
					return;
				}
		for (JGoObject o = pressed; o != null; o = o.parent)
			if (o.doMouseClick(modifiers, dc, vc, this)) return;
	}

	/** The port a link drawn to p ends at: a port under p, else the first port of the node under p. */
	private JGoPort portAt(Point p) {
		for (int l = doc.layers.size() - 1; l >= 0; l--) {
			JGoLayer layer = doc.layers.get(l);
			for (int i = layer.visible ? layer.objects.size() - 1 : -1; i >= 0; i--) {
				JGoObject o = layer.objects.get(i);
				if (o instanceof JGoLink) continue;
				JGoPort r = portIn(o, p);
				if (r != null) return r;
				if (pickIn(o, p) != null && o instanceof JGoArea)
					for (JGoObject c : ((JGoArea) o).children)
						if (c instanceof JGoPort && c.visible) return (JGoPort) c;
			}
		}
		return null;
	}

	private static JGoPort portIn(JGoObject o, Point p) {
		if (!o.visible) return null;
		if (o instanceof JGoPort) return o.isPointInObj(p) ? (JGoPort) o : null;
		if (o instanceof JGoArea) {
			ArrayList<JGoObject> c = ((JGoArea) o).children;
			for (int i = c.size() - 1; i >= 0; i--) {
				JGoPort r = portIn(c.get(i), p);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** Not the same port; the same node only if both ports allow it; no second link between them unless both allow it. */
	private static boolean validLink(JGoPort f, JGoPort t) {
		if (f == t) return false;
		JGoNode a = f.getParentNode();
		if (a != null && a == t.getParentNode() && !(f.validSelfNode && t.validSelfNode)) return false;
		if (!(f.validDuplicateLinks && t.validDuplicateLinks))
			for (JGoLink l : f.links)
				if (l.from == f && l.to == t) return false;
		return true;
	}

	/** Called when the user has drawn a link between two valid ports; adds a plain link to the layer of the source node. */
	public void newLink(JGoPort from, JGoPort to) {
		JGoObject t = from.top();
		(t.layer != null ? t.layer : doc.getFirstLayer()).addObjectAtTail(new JGoLink(from, to));
	}

	public void reLink(JGoLink link, JGoPort from, JGoPort to) {
		link.setFromPort(from);
		link.setToPort(to);
	}

	/** Called for every key pressed on the view. */
	public void onKeyEvent(KeyEvent e) {}

	/** Shows a text field over the text (JGoText.doStartEdit). */
	void startEdit(JGoText t) {
		JTextField f = new JTextField(t.getText());
		Rectangle r = t.getBoundingRect();
		convertDocToView(r);
		f.setBounds(r.x, r.y, Math.max(r.width, 40), Math.max(r.height, 18));
		f.setFont(t.font().deriveFont((float) (t.fontSize * scale)));
		f.setHorizontalAlignment(t.alignment == 2 ? JTextField.CENTER : t.alignment == 3 ? JTextField.RIGHT : JTextField.LEFT);
		t.editor = f;
		f.addActionListener(e -> {
			if (t.editor == f) t.doEndEdit();
			requestFocusInWindow();
		});
		f.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) { if (t.editor == f) t.doEndEdit(); }
		});
		f.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_ESCAPE || t.editor != f) return;
				t.editor = null;
				remove(f);
				repaint();
				requestFocusInWindow();
			}
		});
		add(f, 0);
		f.selectAll();
		f.requestFocusInWindow();
	}

	// clipboard and deletion

	/** Copies the selected top-level objects, with the links between them, to the clipboard. */
	public void copy() {
		LinkedHashMap<JGoObject, JGoLayer> src = new LinkedHashMap<>();
		for (JGoObject o : selection.list)
			if (o.parent == null && o.layer != null) src.put(o, o.layer);
		if (!src.isEmpty()) clipboard = copyAll(src);
	}

	public void cut() {
		copy();
		deleteSelection();
	}

	/** Inserts copies of the clipboard (nodes moved by 10), selects them and fires hint 27. */
	public void paste() {
		if (clipboard.isEmpty()) return;
		selection.list.clear();
		copyAll(clipboard).forEach((o, l) -> {
			if (!(o instanceof JGoLink)) o.setTopLeft(o.bounds.x + 10, o.bounds.y + 10);
			(l != null && l.doc == doc ? l : doc.layers.get(doc.layers.size() - 1)).addObjectAtTail(o);
			selection.list.add(o);
		});
		fireUpdate(27, 0, null);
		repaint();
	}

	/** Copies the objects; links only when both their ports were copied; each copy keeps its original's layer. */
	private static LinkedHashMap<JGoObject, JGoLayer> copyAll(LinkedHashMap<JGoObject, JGoLayer> src) {
		JGoCopyEnvironment env = new JGoCopyEnvironment();
		LinkedHashMap<JGoObject, JGoLayer> out = new LinkedHashMap<>();
		LinkedHashMap<JGoLink, JGoLayer> links = new LinkedHashMap<>();
		src.forEach((o, l) -> {
			if (o instanceof JGoLink) links.put((JGoLink) o, l);
			else {
				out.put(o.copyObject(env), l);
				collectLinks(o, links);
			}
		});
		links.forEach((k, l) -> {
			if (env.get(k.from) != null && env.get(k.to) != null) out.put(k.copyObject(env), l);
		});
		return out;
	}

	private static void collectLinks(JGoObject o, LinkedHashMap<JGoLink, JGoLayer> links) {
		if (o instanceof JGoPort)
			for (JGoLink k : ((JGoPort) o).links) links.putIfAbsent(k, k.layer);
		if (o instanceof JGoArea)
			for (JGoObject c : ((JGoArea) o).children) collectLinks(c, links);
	}

	/** Fires hint 28, then deletes what is still selected. */
	public void deleteSelection() {
		if (selection.list.isEmpty()) return;
		fireUpdate(28, 0, null);
		for (JGoObject o : new ArrayList<>(selection.list)) {
			if (o.parent != null) o.parent.removeObject(o);
			else doc.removeObject(o);
		}
		selection.list.clear();
		repaint();
	}

	// printing

	/** Prints the document through a printer job with this view as its Printable. */
	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		try {
			if (job.printDialog()) job.print();
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	/** Tiles the scaled document over as many pages as it needs, columns first. */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		Graphics2D g2 = (Graphics2D) g;
		Point tl = getPrintDocumentTopLeft();
		Dimension sz = getPrintDocumentSize();
		Rectangle2D pr = getPrintPageRect(g2, pf);
		double s = getPrintScale(g2, pf);
		int w = Math.max(1, (int) (pr.getWidth() / s)), h = Math.max(1, (int) (pr.getHeight() / s));
		int cols = Math.max(1, (sz.width + w - 1) / w), rows = Math.max(1, (sz.height + h - 1) / h);
		if (pageIndex >= cols * rows) return NO_SUCH_PAGE;
		int c = pageIndex % cols, r = pageIndex / cols;
		Graphics2D pg = (Graphics2D) g2.create();
		pg.translate(pr.getX(), pr.getY());
		pg.clip(new Rectangle2D.Double(0, 0, pr.getWidth(), pr.getHeight()));
		pg.scale(s, s);
		pg.translate(-(tl.x + c * w), -(tl.y + r * h));
		printView(pg, new Rectangle(tl.x + c * w, tl.y + r * h, w, h));
		pg.dispose();
		printDecoration(g2, pf, c, r);
		return PAGE_EXISTS;
	}

	/** The rectangle of the visible objects. */
	private Rectangle printRect() {
		Rectangle r = null;
		for (JGoLayer l : doc.layers)
			for (JGoObject o : l.objects)
				if (l.visible && o.visible) r = r == null ? new Rectangle(o.bounds) : r.union(o.bounds);
		return r == null ? new Rectangle() : r;
	}

	public Point getPrintDocumentTopLeft() { return printRect().getLocation(); }
	public Dimension getPrintDocumentSize() { return printRect().getSize(); }

	public Rectangle2D.Double getPrintPageRect(Graphics2D g, PageFormat pf) {
		return new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight());
	}

	public double getPrintScale(Graphics2D g, PageFormat pf) { return 1; }

	/** Paints the document part of one page (g is in document coordinates). */
	protected void printView(Graphics2D g, Rectangle docRect) { paintDocument(g); }

	public void printDecoration(Graphics2D g, PageFormat pf, int column, int row) {}
}
