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
        setPen(new JGoPen(1, 1, getPen().getColor()));
        slot = addProperty(false);
        restriction = addRestriction(slot, false);
    }

    public String getId()
    {
        return ((RestrictionField)restriction.getItem(0)).getId();
    }

    public void setSlot(String s)
    {
        slot.setText(s);
        slot.setListVisible(false);
    }

    public void setRestriction(String id, String s1, String s2)
    {
        RestrictionField sel1 = (RestrictionField)restriction.getItem(0);
        sel1.setId(id);
        sel1.setText(s1);
        sel1.setListVisible(false);
        sel1.setEditable(false);
        FillerField sel2 = (FillerField)restriction.getItem(1);
        sel2.setText(s2);
        if(s1.equals(unscramble("")) || s1.equals(unscramble("")) || s1.equals(unscramble("")))
        {
            sel2.setListVisible(true);
            setRestrictionPortVisible(sel1, true);
            if (ClassNode.flag == 0) {
                return;
            }
        }
        sel2.setListVisible(false);
        setRestrictionPortVisible(sel1, false);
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
        setIconBkColor(0, dispCfg.getAnonymousClassNameBackground());
    }
    
    private static String unscramble(String s) {
        char c[] = s.toCharArray();
        int i = 0;
        for(int j = c.length; i < j; i++)
            c[i] = (char)(c[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 60 : 122) : 108) : 56) : 80));

        return new String(c);
    }
}
