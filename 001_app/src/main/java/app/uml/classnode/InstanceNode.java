/*
 * A ClassNode shown as an instance: below the usual rows it adds a second, non-selectable text row
 * holding the base name in angle brackets. setBaseName and setBasePrefix each rebuild that row's
 * text, so initialize must have created the row first. applyConfig can run before the row exists,
 * which is why it checks for null.
 */
package app.uml.classnode;

import app.display.DisplayConfig;
import app.jgo.fields.NotifyingText;

import java.awt.Color;

public class InstanceNode extends ClassNode
{
    
    protected NotifyingText nameField2;
    protected String basePrefix;
    protected String baseName;

    public InstanceNode()
    {
        nameField2 = null;
        basePrefix = null;
        baseName = "";
    }

    public void initialize()
    {
        super.initialize();
        // Starting an edit on this row moves the edit to the main name field.
        nameField2 = new InstanceNameEditField(this, "");
        nameField2.setAlignment(2);
        nameField2.setEditable(true);
        nameField2.setSelectable(false);
        nameField2.setHeight(rowHeight);
        nameField2.setWrapping(false);
        nameField2.setAutoResize(false);
        addItem(nameField2, null, null, borderPen, null, null);
        // Styles the new row now, since the base class's earlier applyConfig ran before nameField2
        // existed.
        applyConfig();
    }
    
    public void applyConfig()
    {
        super.applyConfig();
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        if(nameField2 != null)
        {
            nameField2.setBkColor(dispCfg.getInstanceNameBackground());
            nameField2.setTextColor(Color.black);
            nameField2.setFaceName(dispCfg.getInstanceNameFont().getName());
            // Two points smaller than the configured instance font.
            nameField2.setFontSize(dispCfg.getInstanceNameFont().getSize() - 2);
            nameField2.setItalic(false);
            nameField2.setBold(false);
            setIconBkColor(1, dispCfg.getInstanceNameBackground());
        }
    }
    
    public boolean isInstance()
    {
        return true;
    }

    public String getBasePrefix()
    {
        return basePrefix;
    }
    
    public String getBaseName()
    {
        return baseName;
    }

    public void setBaseName(String s)
    {
        baseName = s;
        nameField2.setText(getBaseText());
    }

    public void setBasePrefix(String s)
    {
        basePrefix = s;
        nameField2.setText(getBaseText());
    }

    private String getBaseText()
    {
        // With prefix "xsd" and name "int" this gives "<xsd:int>"; a null or empty prefix gives
        // "<int>".
        if(basePrefix != null && !basePrefix.equals(""))
            return "<" + basePrefix + ":" + baseName + ">";
        else
            return "<" + baseName + ">";
    }
}
