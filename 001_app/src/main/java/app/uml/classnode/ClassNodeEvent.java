/*
 * Event passed to ClassNodeListener, carrying a numeric kind plus optional context: a name, a
 * secondary name, and the restriction and filler fields involved. Each constructor first sets
 * every optional field to null and then assigns only the ones it takes. Any value a constructor
 * doesn't take therefore reads as null.
 */
package app.uml.classnode;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;

import java.util.EventObject;

public class ClassNodeEvent extends EventObject
{

    /**
     * Event kinds stored in id; the listener classes shown send SLOT_SELECTED, SLOT_CHANGED,
     * RESTRICTION_CHANGED, RESTRICTION_SELECTED and FILLER_CHANGED.
     */
    public static final int SLOT_SELECTED = 1;
    public static final int SLOT_CHANGED = 2;
    public static final int RESTRICTION_CHANGED = 3;
    public static final int RESTRICTION_SELECTED = 4;
    public static final int FILLER_CHANGED = 5;
    public static final int NAME_CHANGED = 6;
    public static final int COMMENT_CHANGED = 7;
    private int id;
    private String name;
    /**
     * Set only by the constructor taking two strings.
     */
    private String secondaryName;
    private RestrictionField restrictionSelector;
    private FillerField fillerSelector;

    public ClassNodeEvent(Object source, int id)
    {
        super(source);
        name = null;
        secondaryName = null;
        restrictionSelector = null;
        fillerSelector = null;
        this.id = id;
    }

    public ClassNodeEvent(Object source, int id, String prevClassName)
    {
        super(source);
        name = null;
        secondaryName = null;
        restrictionSelector = null;
        fillerSelector = null;
        this.id = id;
        this.name = prevClassName;
    }

    public ClassNodeEvent(Object source, int id, String prevClassName, String secondaryName)
    {
        super(source);
        name = null;
        this.secondaryName = null;
        restrictionSelector = null;
        fillerSelector = null;
        this.id = id;
        name = prevClassName;
        this.secondaryName = secondaryName;
    }

    public ClassNodeEvent(Object source, int id, String prevClassName, RestrictionField restrictionSel)
    {
        super(source);
        name = null;
        secondaryName = null;
        restrictionSelector = null;
        fillerSelector = null;
        this.id = id;
        name = prevClassName;
        restrictionSelector = restrictionSel;
    }

    public ClassNodeEvent(Object source, int id, String prevClassName, RestrictionField restrictionSel, FillerField fillerSel)
    {
        super(source);
        name = null;
        secondaryName = null;
        restrictionSelector = null;
        fillerSelector = null;
        this.id = id;
        name = prevClassName;
        restrictionSelector = restrictionSel;
        fillerSelector = fillerSel;
    }

    public int getId()
    {
        return id;
    }

    public FillerField getFillerSelector()
    {
        return fillerSelector;
    }

    public RestrictionField getRestrictionSelector()
    {
        return restrictionSelector;
    }

    /**
     * getPrevClassName and getSelectedSlotName both return the same field, and its meaning depends
     * on the event id. For example, SLOT_CHANGED stores the chosen slot item there, while the
     * restriction and filler events store the slot field's current text.
     */
    public String getPrevClassName()
    {
        return name;
    }

    public String getSelectedSlotName()
    {
        return name;
    }
}
