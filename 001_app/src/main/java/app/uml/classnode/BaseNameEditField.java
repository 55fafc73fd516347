/*
 * A name text field that, when editing starts, replaces its text with the owning ClassNode's name
 * and then hands off to the normal edit start.
 */
package app.uml.classnode;

import app.jgo.fields.NotifyingText;

import com.nwoods.jgo.JGoView;

import java.awt.Point;

class BaseNameEditField extends NotifyingText
{
    
    private final ClassNode owner;
    

    BaseNameEditField(ClassNode node, String s)
    {
        super(s);
        owner = node;
    }
    
    public void doStartEdit(JGoView view, Point point)
    {
        setText(owner.name);
        super.doStartEdit(view, point);
    }
}
