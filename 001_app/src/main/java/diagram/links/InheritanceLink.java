/*
 * A curved link with one arrowhead, coloured with the display config's class inheritance line
 * colour. A link whose source is an InstanceNode can be marked as an instance link: not
 * selectable, with a smaller arrow, no shaft and a pen of width 1 and style 1. Other links are
 * selectable, with a larger arrow and a stock pen. initialize and applyConfig both read
 * instanceLink, so it must be set before initialize runs, as the two-port constructor does.
 */
package diagram.links;

import app.display.Configurable;
import app.display.OwlDiagramPanel;
import app.display.DisplayConfig;
import app.uml.classnode.InstanceNode;

import com.nwoods.jgo.JGoBrush;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;

import java.awt.Color;

public class InheritanceLink extends JGoLink
                             implements Configurable
{
    
    // Links leaving an instance node are not selectable and get a custom pen
    private boolean instanceLink = false;

    /**
     * Leaves instanceLink false, so the link gets the selectable style.
     */
    public InheritanceLink()
    {
        super();
        initialize();
    }

    public InheritanceLink(JGoPort port1, JGoPort port2)
    {
        super(port1, port2);
        
        JGoNode node1 = port1.getParentNode();
        if(node1 instanceof InstanceNode)
        {
            instanceLink = true;
            if(RestrictionLink.flag) {
                instanceLink = false;
            }
        } else
        {
            instanceLink = false;
        }
        initialize();
    }

    protected void initialize()
    {
        setOrthogonal(false);
        setCubic(true);
        setCurviness(10);
        setJumpsOver(false);
        setAvoidsNodes(true);
        // Arrowhead only at the destination end.
        setArrowHeads(false, true);
        setRelinkable(false);
        setBrush(JGoBrush.white);
        if(instanceLink)
        {
            setSelectable(false);
            setArrowLength(12D);
            setArrowWidth(9D);
            setArrowShaftLength(0.0D);
            
            if (!RestrictionLink.flag) {
                applyConfig();
                return;
            }
            OwlDiagramPanel.verbose = !OwlDiagramPanel.verbose;
        }
        setSelectable(true);
        setArrowLength(15D);
        setArrowWidth(12D);
        setArrowShaftLength(15D);
        applyConfig();
    }

    public void delete()
    {
        // Does nothing when the link is in no document.
        JGoDocument doc = getDocument();
        if(doc != null)
            doc.removeObject(this);
    }
    
    public void applyConfig()
    {
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        // A stock pen is set first and then replaced below according to instanceLink.
        setPen(JGoPen.makeStockPen(dispCfg.getClassInheritanceLineColor()));
        Color lineColor = dispCfg.getClassInheritanceLineColor();
        if(instanceLink) {
            setPen(new JGoPen(1, 1, lineColor));
            if (!RestrictionLink.flag) {
                return;
            }
        }
        setPen(JGoPen.makeStockPen(lineColor));
    }
}
