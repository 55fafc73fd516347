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
    private final SlotField comboBox;
    private final FillerField choiceField;
    private final ClassNode owner;
    

    RestrictionItemListener(ClassNode node, RestrictionField sel, SlotField sel1, FillerField sel2)
    {
        owner = node;
        restrictionField = sel;
        comboBox = sel1;
        choiceField = sel2;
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
        restrictionField.setText(item + "");
        if(restrictionField.getSelectedIndex() <= 0) {
            return;
        }
        restrictionField.setListVisible(false);
        restrictionField.setEditable(false);
        
        if(owner.listener != null) {
            owner.listener.classNodeChanged(new ClassNodeEvent(owner, ClassNodeEvent.RESTRICTION_CHANGED, comboBox.getText(), restrictionField));
        }
        
        String selected = restrictionField.getSelectedItem() + "";
        if(selected.equals(unscramble("")) || selected.equals(unscramble("")))
        {
            choiceField.setListVisible(true);
            if (ClassNode.flag == 0) {
                return;
            }
        }
        
        choiceField.setListVisible(false);
    }
    
    private static String unscramble(String s) {
        char c[] = s.toCharArray();
        int i = 0;
        for (int j = c.length; i < j; i++)
            c[i] = (char)(c[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 95 : 49) : 98) : 24) : 68));

        return new String(c);
    }

}
