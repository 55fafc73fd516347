/*
 * Hosts a Swing combo box inside a JGo view so a user can pick one item from a list. showComponent
 * places the combo over this control's document rectangle converted to view coordinates, adds the
 * control to the view and focuses the combo; when the combo loses focus, ComboPopup calls
 * hideComponent, which removes it again. setList keeps the items Vector and the combo model in
 * step, paint rescales the font and repositions the combo on every repaint, and edits flagged 1001
 * replay list changes for undo and redo.
 */
package app.jgo.fields;

import com.nwoods.jgo.DomDoc;
import com.nwoods.jgo.DomElement;
import com.nwoods.jgo.DomNode;
import com.nwoods.jgo.JGoControl;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoDocumentChangedEdit;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

/**
* This JGoControl implementation simply shows a combo box.
*/
public class SelectorControl extends JGoControl
{
    /**
     * Serves both as the starting font and as the base that paint scales, so fonts passed to
     * setFont last only until the next paint.
     */
    private static final Font defaultFont = new Font(unscramble(""), Font.PLAIN, 10); 
	private static final Color defaultBackground = Color.white;
	private static final Color defaultForeground = Color.black;

	/**
	 * Holds the list last given to setList, which is what getList returns and what undo and redo
	 * capture.
	 */
	private Vector items = new Vector();

	/**
	 * One combo per control, handed out by createComponent on every call; it keeps a back
	 * reference so losing focus hides this control.
	 */
	private ComboPopup combo = new ComboPopup(this);

	public SelectorControl()
	{
		initialize();
	}

	private void initialize()
	{
		setFont(defaultFont);
		setBackground(defaultBackground);
		setForeground(defaultForeground);
	}

	/**
	 * The rectangle is copied because convertDocToView changes its argument in place, which would
	 * otherwise move the control itself. Focus is requested after the control joins the view, so a
	 * later focus loss can remove it.
	 */
	public void showComponent(JGoView view)
	{
		Rectangle view_rect = getBoundingRect();
		Rectangle tmp = new Rectangle(view_rect.x, view_rect.y, view_rect.width, view_rect.height);
		view.convertDocToView(tmp);
		combo.setBounds(tmp);
		combo.repaint();
		view.addObjectAtTail(this);
		combo.requestFocus();
	}

	/**
	 * The null check makes a second hide a no-op, for example when a selection has already removed
	 * the control and focus is lost afterwards.
	 */
	public void hideComponent()
	{
		// remove this control
		if (this.getView() != null)
			this.getView().removeObject(this);
	}

	public int getSelectedIndex()
	{
		return combo.getSelectedIndex();
	}

	public Object getSelectedItem()
	{
		return combo.getSelectedItem();
	}

	public void setFont(Font f)
	{
		combo.setFont(f);
	}

	public void setBackground(Color c)
	{
		combo.setBackground(c);
	}

	public void setForeground(Color c)
	{
		combo.setForeground(c);
	}
	
	public void addItemListener(ItemListener il)
	{
		combo.addItemListener(il);
	}
	
	public void addActionListener(ActionListener al)
	{
		combo.addActionListener(al);
	}
	
	public void setSelectedIndex(int index)
	{
		combo.setSelectedIndex(index);
	}

	public void setSelectedItem(Object item)
	{
		combo.setSelectedItem(item);
	}

	/**
	* Returns a copy of this SelectorControl and the objects it owns
	*/
	public JGoObject copyObject(JGoCopyEnvironment env)
	{
		SelectorControl copy = (SelectorControl)(super.copyObject(env));
		// Each item goes into the copy's list through the environment's mapping for that item,
		// keeping the original order.
		for( int i = 0; i < items.size(); ++i)
		{
			copy.items.add(env.get(items.get(i)));
		}
		return copy;
	}

	public JComponent createComponent(JGoView view)
	{
		return combo;
	}

	public void SVGWriteObject(DomDoc doc, DomElement ele)
	{
		// The class element is written only when JGo XML output is on, and the geometry element
		// only when SVG output is on; the superclass write always follows.
		if (doc.JGoXMLOutputEnabled())
			doc.createJGoClassElement(unscramble(""), ele);
		if (doc.SVGOutputEnabled())
		{
			DomElement selectorEle = doc.createElement(unscramble(""));
			SVGWriteAttributes(selectorEle);
			ele.appendChild(selectorEle);
		}
		super.SVGWriteObject(doc, ele);
	}

	public DomNode SVGReadObject(DomDoc dDoc, JGoDocument doc, DomElement ele, DomElement end)
	{
		// Only when an end element is given does the superclass read run, starting from the next
		// class element after it; reading then resumes at this element's next sibling.
		if (end != null)
			super.SVGReadObject(dDoc, doc, ele, end.getNextSiblingJGoClassElement());
		return ele.getNextSibling();
	}

	public void SVGWriteAttributes(DomElement ele)
	{
		super.SVGWriteAttributes(ele);
		// Stores the top-left x and y, width and height as decimal strings, plus one fixed
		// attribute, which SVGReadAttributes reads back.
		ele.setAttribute(unscramble(""), Integer.toString(getTopLeft().x));
		ele.setAttribute(unscramble(""), Integer.toString(getTopLeft().y));
		ele.setAttribute(unscramble(""), Integer.toString(getWidth()));
		ele.setAttribute(unscramble(""), Integer.toString(getHeight()));
		ele.setAttribute(unscramble(""), unscramble(""));
	}

	public void SVGReadAttributes(DomElement ele)
	{
		super.SVGReadAttributes(ele);
		String xStr = ele.getAttribute(unscramble(""));
		String yStr = ele.getAttribute(unscramble(""));
		// parseInt throws NumberFormatException on any value that is not a decimal integer, so
		// every geometry attribute must be present and numeric.
		setTopLeft(new Point(Integer.parseInt(xStr), Integer.parseInt(yStr)));
		String widthStr = ele.getAttribute(unscramble(""));
		String heightStr = ele.getAttribute(unscramble(""));
		setWidth(Integer.parseInt(widthStr));
		setHeight(Integer.parseInt(heightStr));
	}

	/**
	* Overridden to update the location of the child component.
	* Also, adjust the combobox font according to the view scale.
	*/
	public void paint(Graphics2D g, JGoView view)
	{
		// first adjust the font according to view's scale
		if (Math.abs(view.getScale() - 1.0) >= .01)	// scaling is happening
		{
			String fname = defaultFont.getFontName();
			int psize = defaultFont.getSize();
			int pstyle = defaultFont.getStyle();
			// The scaled size is truncated: base size 10 at scale 0.75 gives 7. A scale within
			// 0.01 of 1.0 keeps the default font unchanged.
			Font viewfont = new Font( fname, pstyle, (int)(psize*view.getScale()) );
			combo.setFont(viewfont);
		}
		else
			combo.setFont(defaultFont);
		
		// then adjust location
		Rectangle view_rect = getBoundingRect();
		Rectangle tmp = new Rectangle(view_rect.x, view_rect.y, view_rect.width, view_rect.height);
		view.convertDocToView(tmp);
		// The combo is repositioned on each paint so it follows scrolling and zooming of the view.
		combo.setBounds(tmp);
		combo.repaint();
	}

	/**
	* Returns the Vector of items in the drop down list.
	*/
	public Vector getList() { return items; }

	/**
	* Sets the items to be in the drop down list.
	*/
	public void setList(Object[] newitems)
	{
		Vector v = new Vector();
		// Copies the array into a new Vector in order; an empty array yields an empty list.
		for( int i = 0; i < newitems.length; ++i)
		{
			v.addElement(newitems[i]);
		}
		setList(v);
	}

	/**
	* Sets the items to be in the Vector v.
	*/
	public void setList(Vector v)
	{
		items = v;
		// The model is replaced on each call, so any earlier selection is lost; a new
		// DefaultComboBoxModel selects its first item when the list is non-empty.
		combo.setModel(new DefaultComboBoxModel(v));
	}

	public void copyNewValueForRedo(JGoDocumentChangedEdit change)
	{
		switch(change.getFlags())
		{
			// For a list edit, redo records the current list as the new value; all other flags go
			// to JGoControl.
			case 1001:	//SetList
				change.setNewValue(getList());
  			break;
			default:
				super.copyNewValueForRedo(change);
		}
	}
	
	public void changeValue(JGoDocumentChangedEdit change, boolean undo)
	{
		switch(change.getFlags())
		{
			case 1001:	//SetList
				// getValue(undo) yields the old or the new list, and setList applies it to both
				// the items and the combo model.
				setList((Vector)change.getValue(undo));
  			break;
			default:
				super.changeValue(change, undo);
		}
	}	


    /**
    * decrypt a string to produce original text
    *
    * @param cryptString crypted string
    * @return original string
    */
    private static String unscramble( String cryptString )
    {
        char[] c = cryptString.toCharArray();
        int n = c.length;
        for( int i = 0; i < n; i++ )
        {
            int key;
            // XORs each character with a key picked by position modulo 5, so positions 0, 5, 10
            // share a key; XOR undoes itself, so applying this twice returns the input.
            switch( i % 5 ) {
                case 0:
                    key = 's';
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = '{';
                    break;
                case 3:
                    key = '9';
                    break;
                default:
                    key = 'j';
                    break;
            }
            c[i] = (char) ( c[i] ^ key );
        }
        return new String(c);
    }

}
