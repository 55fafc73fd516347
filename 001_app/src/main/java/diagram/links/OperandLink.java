/*
 * Links an operator node to an operand, with an arrowhead only at the operand end. Its stock pen
 * uses the class-expression color of the current display configuration.
 */
package diagram.links;

import app.display.Configurable;
import app.display.DisplayConfig;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;

/**
 * Link from a class-expression operator node to one of its operands.
 */
public class OperandLink extends JGoLink
                         implements Configurable
{

    public OperandLink(JGoPort port1, JGoPort port2)
    {
        super(port1, port2);
        setArrowHeads(false, true);
        applyConfig();
    }

    public void delete()
    {
        JGoDocument doc = getDocument();
        // Removal happens only when the link belongs to a document.
        if(doc != null)
            doc.removeObject(this);
    }

    public void applyConfig()
    {
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        setPen(JGoPen.makeStockPen(dispCfg.getClassExpressionLineColor()));
    }
}
