/*
 * A named link, drawn from domain to range class with an arrowhead at the range end. Its stock pen
 * uses the slot-reference color of the current display configuration.
 */
package diagram.links;

import app.display.Configurable;
import app.display.DisplayConfig;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;

/**
 * Link named after a property (slot), from a domain class to a range class.
 */
public class PropertyLink extends NamedLink
                          implements Configurable
{

    public PropertyLink(JGoPort port1, JGoPort port2, String name)
    {
        super(port1, port2);
        // Setting the name goes through NamedLink, which stores it and marks the link for
        // repainting.
        setName(name);
        setArrowHeads(false, true);
        applyConfig();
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
        setPen(JGoPen.makeStockPen(dispCfg.getSlotReferenceLineColor()));
    }
}
