/*
 * A second name row on an InstanceNode; when the user starts editing it, the edit goes to the
 * node's main name field instead.
 */
package app.uml.classnode;

import app.jgo.fields.NotifyingText;

import com.nwoods.jgo.JGoView;

import java.awt.Point;

class InstanceNameEditField extends NotifyingText
{

    private final InstanceNode owner;
    

    InstanceNameEditField(InstanceNode instancenode, String s)
    {
        super(s);
        owner = instancenode;
    }
    public void doStartEdit(JGoView view, Point point)
    {
        owner.nameField.doStartEdit(view, point);
    }
}
