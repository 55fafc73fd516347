/*
 * A link for disjoint classes, drawn with no arrowheads in a pen whose color comes from the
 * current display configuration. applyConfig can be called again to take up a changed
 * configuration.
 */
package diagram.links;

import app.display.Configurable;
import app.display.DisplayConfig;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;

/**
 * Link between two disjoint classes (or a class and a class expression).
 */
public class DisjointLink extends JGoLink
                          implements Configurable
{

    public DisjointLink(JGoPort port1, JGoPort port2)
    {
        super(port1, port2);
        setArrowHeads(false, false);
        applyConfig();
    }

    public void delete()
    {
        JGoDocument doc = getDocument();
        // A link that is in no document has nothing to remove, so delete then does nothing.
        if(doc != null)
            doc.removeObject(this);
    }

    public void applyConfig()
    {
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        setPen(new JGoPen(1, 1, dispCfg.getDisjointnessLineColor()));
    }
}
