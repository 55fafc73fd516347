// Stand-in for the diagram library: a text with font, colours and alignment, edited in place in a view.
package com.nwoods.jgo;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTextField;

public class JGoText extends JGoObject {
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	String text = "", face = getDefaultFontFaceName();
	int fontSize = 12, alignment = 1, wrappingWidth;
	boolean bold, italic, transparent = true, autoResize = true, multiline, wrapping, editOnSingleClick;
	Color textColor = Color.black, bkColor = Color.white;
	transient JTextField editor;

	public JGoText() { this(""); }

	public JGoText(String s) {
		text = s == null ? "" : s;
		resizable = false;
		fit(false);
	}

	public static String getDefaultFontFaceName() { return "SansSerif"; }

	public String getText() { return text; }
	public void setText(String s) { text = s == null ? "" : s; fit(true); update(); }

	public void setAlignment(int a) { alignment = a; update(); }
	public void setAutoResize(boolean b) { autoResize = b; fit(true); }
	public void setBkColor(Color c) { bkColor = c; update(); }
	public void setTextColor(Color c) { textColor = c; update(); }
	public void setTransparent(boolean b) { transparent = b; update(); }
	public void setBold(boolean b) { bold = b; fit(true); update(); }
	public void setItalic(boolean b) { italic = b; fit(true); update(); }
	public void setFaceName(String s) { face = s; fit(true); update(); }
	public void setFontSize(int s) { fontSize = s; fit(true); update(); }
	public void setMultiline(boolean b) { multiline = b; fit(true); update(); }
	public void setWrapping(boolean b) { wrapping = b; update(); }
	public void setWrappingWidth(int w) { wrappingWidth = w; update(); }
	public void setEditOnSingleClick(boolean b) { editOnSingleClick = b; }

	Font font() { return new Font(face, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), fontSize); }

	private String[] rawLines() { return multiline ? text.split("\n", -1) : new String[] { text.replace('\n', ' ') }; }

	/** With autoResize the text takes the size of its lines. */
	private void fit(boolean notify) {
		if (!autoResize) return;
		Font f = font();
		double w = 0;
		String[] ls = rawLines();
		for (String l : ls) w = Math.max(w, f.getStringBounds(l, FRC).getWidth());
		int h = (int) Math.ceil(f.getLineMetrics("Ag", FRC).getHeight() * ls.length);
		if (notify) setSize((int) Math.ceil(w) + 4, h);
		else bounds.setSize((int) Math.ceil(w) + 4, h);
	}

	private List<String> lines(FontMetrics fm) {
		List<String> out = new ArrayList<>();
		int ww = wrappingWidth > 0 ? wrappingWidth : bounds.width;
		for (String l : rawLines()) {
			if (!wrapping) { out.add(l); continue; }
			StringBuilder cur = new StringBuilder();
			for (String w : l.split(" ")) {
				if (cur.length() > 0 && fm.stringWidth(cur + " " + w) > ww) { out.add(cur.toString()); cur.setLength(0); }
				if (cur.length() > 0) cur.append(' ');
				cur.append(w);
			}
			out.add(cur.toString());
		}
		return out;
	}

	public void paint(Graphics2D g0, JGoView view) {
		Graphics2D g = (Graphics2D) g0.create();
		g.clip(bounds);
		if (!transparent && bkColor != null) { g.setColor(bkColor); g.fill(bounds); }
		g.setFont(font());
		g.setColor(textColor);
		FontMetrics fm = g.getFontMetrics();
		List<String> ls = lines(fm);
		int y = bounds.y + Math.max(0, (bounds.height - ls.size() * fm.getHeight()) / 2) + fm.getAscent();
		for (String l : ls) {
			int w = fm.stringWidth(l);
			int x = alignment == 2 ? bounds.x + (bounds.width - w) / 2 : alignment == 3 ? bounds.x + bounds.width - w - 2 : bounds.x + 2;
			g.drawString(l, x, y);
			y += fm.getHeight();
		}
		g.dispose();
	}

	public boolean doMouseClick(int modifiers, Point docPt, Point viewPt, JGoView view) {
		if (!editOnSingleClick || !isEditable()) return false;
		doStartEdit(view, docPt);
		return true;
	}

	/** Shows a text field over the text; Enter or loss of focus ends the edit, Escape cancels it. */
	public void doStartEdit(JGoView view, Point docPt) { view.startEdit(this); }

	/** Takes the edited text and removes the editor. */
	public void doEndEdit() {
		JTextField e = editor;
		if (e == null) return;
		editor = null;
		Container c = e.getParent();
		if (c != null) { c.remove(e); c.repaint(); }
		setText(e.getText());
	}

	public JGoObject copyObject(JGoCopyEnvironment env) {
		JGoText t = (JGoText) super.copyObject(env);
		t.editor = null;
		return t;
	}
}
