/*
 * Callback through which a ClassNode reports edits and selections as ClassNodeEvents.
 */
package app.uml.classnode;

import java.util.EventListener;

public interface ClassNodeListener
    extends EventListener
{
    public abstract void classNodeChanged(ClassNodeEvent classnodeevent);
}
