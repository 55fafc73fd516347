/*
 * Item listener on a restriction choice list. It copies the selected entry into the field's text.
 * A pick past the first entry also locks the field and reports RESTRICTION_CHANGED, then shows or
 * hides the filler list depending on the restriction chosen.
 */
package app.uml.classnode;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RestrictionItemListener
    implements ItemListener
{
    
    private final RestrictionField restrictionField;
    private final SlotField slotField;
    private final FillerField fillerField;
    private final ClassNode owner;
    

    RestrictionItemListener(ClassNode node, RestrictionField restriction, SlotField slot, FillerField filler)
    {
        owner = node;
        restrictionField = restriction;
        slotField = slot;
        fillerField = filler;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        int stateChange = itemevent.getStateChange();
        if(stateChange == ItemEvent.DESELECTED) {
            return;
        }
        Object item = itemevent.getItem();
        if(item == null) {
            return;
        }
        // The text is updated even for index 0, which then returns without locking the field or
        // reporting.
        restrictionField.setText(item + "");
        if(restrictionField.getSelectedIndex() <= 0) {
            return;
        }
        // Hides the list and makes the field read-only, so the restriction can't be picked again
        // through this list.
        restrictionField.setListVisible(false);
        restrictionField.setEditable(false);
        
        if(owner.listener != null) {
            // The event goes out before the filler list's visibility changes below.
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.RESTRICTION_CHANGED, slotField.getText(), restrictionField));
        }
        
        String selected = restrictionField.getSelectedItem() + "";
        // Only the two restriction names from unscramble make the filler list visible; other
        // selections fall through to hide it.
        if(selected.equals(unscramble("")) || selected.equals(unscramble("")))
        {
            fillerField.setListVisible(true);
            if (ClassNode.flag == 0) {
                return;
            }
        }
        
        fillerField.setListVisible(false);
    }
    
    /**
     * XORs each char with one of five fixed values, picked by its index mod 5.
     */
    private static String unscramble(String s) {
        char c[] = s.toCharArray();
        int i = 0;
        for (int j = c.length; i < j; i++)
            c[i] = (char)(c[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 95 : 49) : 98) : 24) : 68));

        return new String(c);
    }

}
