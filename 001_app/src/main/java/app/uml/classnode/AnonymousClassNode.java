/*
 * A ClassNode variant whose italic, read-only name row shows one property slot with a single
 * restriction row beneath it. initialize builds the slot and the restriction row through the base
 * class. setSlot and setRestriction then fill them in and lock them. getId reads the id back from
 * the first restriction item, so it needs initialize to have built that item first. applyConfig
 * restyles the name row from the current display config.
 */
package app.uml.classnode;

import app.display.DisplayConfig;
import app.jgo.fields.FillerField;
import app.jgo.fields.ItemList;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

import com.nwoods.jgo.JGoPen;

public class AnonymousClassNode extends ClassNode
{
    private SlotField slot = null;
    private ItemList restriction = null;
    
    public void initialize()
    {
        super.initialize();
        nameField.setItalic(true);
        nameField.setEditable(false);
        // Rebuilds the pen with width 1 and style 1 while keeping the current pen colour.
        setPen(new JGoPen(1, 1, getPen().getColor()));
        slot = addProperty(false);
        restriction = addRestriction(slot, false);
    }

    public String getId()
    {
        // Item 0 of the restriction list is the RestrictionField and item 1 the FillerField;
        // setRestriction relies on the same order.
        return ((RestrictionField)restriction.getItem(0)).getId();
    }

    public void setSlot(String s)
    {
        slot.setText(s);
        slot.setListVisible(false);
    }

    public void setRestriction(String id, String restrictionName, String filler)
    {
        RestrictionField restrictionField = (RestrictionField)restriction.getItem(0);
        restrictionField.setId(id);
        restrictionField.setText(restrictionName);
        restrictionField.setListVisible(false);
        restrictionField.setEditable(false);
        FillerField fillerField = (FillerField)restriction.getItem(1);
        fillerField.setText(filler);
        // The filler list and the restriction's port are made visible only for a restriction name
        // equal to one of the three strings from unscramble; other names fall through to the lines
        // below that hide both.
        if(restrictionName.equals(unscramble("")) || restrictionName.equals(unscramble("")) || restrictionName.equals(unscramble("")))
        {
            fillerField.setListVisible(true);
            setRestrictionPortVisible(restrictionField, true);
            if (ClassNode.flag == 0) {
                return;
            }
        }
        fillerField.setListVisible(false);
        setRestrictionPortVisible(restrictionField, false);
    }

    public void applyConfig()
    {
        super.applyConfig();
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        nameField.setBkColor(dispCfg.getAnonymousClassNameBackground());
        nameField.setTextColor(dispCfg.getAnonymousClassNameForeground());
        nameField.setFaceName(dispCfg.getAnonymousClassNameFont().getName());
        nameField.setFontSize(dispCfg.getAnonymousClassNameFont().getSize());
        nameField.setItalic(dispCfg.getAnonymousClassNameFont().isItalic());
        nameField.setBold(dispCfg.getAnonymousClassNameFont().isBold());
        // Icon slot 0 gets the same background as the name row.
        setIconBkColor(0, dispCfg.getAnonymousClassNameBackground());
    }
    
    /**
     * XORs each char with one of five fixed values, picked by its index mod 5; running the result
     * through again gives back the input.
     */
    private static String unscramble(String s) {
        char c[] = s.toCharArray();
        int i = 0;
        for(int j = c.length; i < j; i++)
            c[i] = (char)(c[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 60 : 122) : 108) : 56) : 80));

        return new String(c);
    }
}
