/*
 * Builds a single-line, editable, selectable, opaque text field on top of SelectorText, styled
 * with the filler font and colors of the current DisplayConfig and carrying an optional id string.
 * Each constructor hands its text and optional item list to SelectorText, clears the id, then runs
 * the same setup.
 */
package app.jgo.fields;

import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoObject;

import java.util.Vector;

import app.display.Configurable;
import app.display.DisplayConfig;

public class FillerField extends SelectorText
    implements Configurable
{
    private String id;

    public FillerField()
    {
        super();
        this.id = null;
        initialize();
    }

    public FillerField(String text)
    {
        super(text);
        this.id = null;
        initialize();
    }

    public FillerField(String text, Object[] values)
    {
        super(text, values);
        id = null;
        initialize();
    }

    public FillerField(String text, Vector values)
    {
        super(text, values);
        id = null;
        initialize();
    }

    private void initialize()
    {
        setAlignment(2);
        setTransparent(false);
        setEditable(true);
        setSelectable(true);
        setMultiline(false);
        setAutoResize(false);
        // Styling runs last so it overrides any font or colors set earlier; a later DisplayConfig
        // change needs another applyConfig call.
        applyConfig();
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public JGoObject copyObject(JGoCopyEnvironment env)
    {
        FillerField copy = (FillerField)super.copyObject(env);
        // The copy's id is whatever the copy environment maps the original id to, not the id
        // itself.
        copy.id = (String)env.get(id);
        return copy;
    }

    public void applyConfig()
    {
        DisplayConfig config = DisplayConfig.getCurrentConfig();
        setFont(config.getFillerFont());
        setBkColor(config.getFillerBackground());
        setTextColor(config.getFillerForeground());
    }
}
