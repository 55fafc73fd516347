/*
 * A labeled link with a name, painted after the line. The name sits 3 pixels right of and 3 pixels
 * above the midpoint between the centers of the two ports' bounding rectangles.
 */
package diagram.links;

import com.nwoods.jgo.JGoLabeledLink;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoView;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A link that shows its name at the middle of the line between its ports.
 */
class NamedLink extends JGoLabeledLink
{

    private String name = null;

    NamedLink()
    {
        super();
    }

    NamedLink(JGoPort port1, JGoPort port2)
    {
        super(port1, port2);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newName)
    {
        name = newName;
        // update() marks the link as changed, so the new name gets painted.
        update();
    }

    public void paint(Graphics2D g, JGoView view)
    {
        super.paint(g, view);
        // Nothing extra is drawn for an empty name or while either port is missing.
        if((name == null) || (name.length() == 0) || (getFromPort() == null) || (getToPort() == null))
            return;
        Rectangle from = getFromPort().getBoundingRect();
        Rectangle to = getToPort().getBoundingRect();
        // For example, port centers at (10,20) and (50,60) give the midpoint (30,40), and the text
        // is drawn at (33,37).
        int x = (int)((from.getCenterX() + to.getCenterX()) / 2);
        int y = (int)((from.getCenterY() + to.getCenterY()) / 2);
        g.drawString(name, x + 3, y - 3);
    }
}
