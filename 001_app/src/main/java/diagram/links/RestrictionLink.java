package diagram.links;

import app.display.Configurable;
import app.display.DisplayConfig;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;

/**
 * Link from a class to the filler of one of its restrictions; it shows the
 * restriction's name and keeps the restriction's id.
 */
public class RestrictionLink extends NamedLink
                             implements Configurable
{

    // Stays false: InheritanceLink takes other paths while it is set
    public static boolean flag;

    private String id = null;

    public RestrictionLink()
    {
        super();
        initialize();
    }

    public RestrictionLink(JGoPort port1, JGoPort port2)
    {
        super(port1, port2);
        initialize();
    }

    protected void initialize()
    {
        setArrowHeads(false, true);
        applyConfig();
    }

    public String getId()
    {
        return id;
    }

    public void setId(String newId)
    {
        id = newId;
    }

    public void delete()
    {
        JGoDocument doc = getDocument();
        if(doc != null)
            doc.removeObject(this);
    }

    public void applyConfig()
    {
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        setPen(new JGoPen(1, 1, dispCfg.getRestrictionReferenceLineColor()));
    }
}
