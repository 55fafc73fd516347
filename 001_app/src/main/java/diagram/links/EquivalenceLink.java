/*
 * An equivalence link with arrowheads at both ends, drawn with a stock pen in the equivalence
 * color of the current display configuration. Calling applyConfig again picks up a newer color.
 */
package diagram.links;

import app.display.Configurable;
import app.display.DisplayConfig;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;

/**
 * Equivalent-class link between two classes (or a class and a class expression).
 */
public class EquivalenceLink extends JGoLink
                             implements Configurable
{

    public EquivalenceLink(JGoPort port1, JGoPort port2)
    {
        super(port1, port2);
        setArrowHeads(true, true);
        applyConfig();
    }

    public void delete()
    {
        JGoDocument doc = getDocument();
        // When the link has no document, delete leaves it untouched.
        if(doc != null)
            doc.removeObject(this);
    }

    public void applyConfig()
    {
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        setPen(JGoPen.makeStockPen(dispCfg.getEquivalenceLineColor()));
    }
}
