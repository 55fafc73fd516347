/*
 * A small labelled diagram node for a set operator (union, intersection, complement or one-of),
 * fixed by an int type at construction. The type picks the label from LABELS and, in applyConfig,
 * which colours and font from the current display config are used. addOperand creates an
 * OperandLink from this node's port to the port of a ClassNode or another OperatorNode. The
 * editable flag sets where layoutChildren places the port in the child order, and copies keep both
 * type and editable.
 */
package app.uml.classnode;

import app.display.Configurable;
import app.display.DisplayConfig;
import diagram.links.OperandLink;

import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoBasicNode;
import com.nwoods.jgo.JGoBrush;
import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

public class OperatorNode extends JGoBasicNode
                          implements Configurable
{
    
    /**
     * Values for type; they also index LABELS, so they must stay 0 to 3 in this order.
     */
    public static final int UNION = 0;
    public static final int INTERSECTION = 1;
    public static final int COMPLEMENT = 2;
    public static final int ONE_OF = 3;
    private static final String LABELS[] = {
        "", "", "", unscramble("")
    };
    /**
     * Padding of 2 above and below the label and 8 on the left and right.
     */
    private static final Insets INSETS = new Insets(2, 8, 2, 8);
    private int type;
    private String id = "";
    private boolean editable = true;
    

    
    /**
     * Skips initialize, so type stays 0 and none of the label, port or colour setup is applied.
     */
    public OperatorNode()
    {
    }
    public OperatorNode(int type)
    {
        // A type outside 0 to 3 throws ArrayIndexOutOfBoundsException here, before type is stored.
        super(LABELS[type]);
        this.type = type;
        initialize();
    }
    private void initialize()
    {
        setLabelSpot(0);
        setInsets(INSETS);
        setAutoResize(true);
        setResizable(false);
        setPen(JGoPen.makeStockPen(Color.black));
        JGoText label = getLabel();
        label.setEditable(false);
        JGoPort port = getPort();
        // With no pen, brush or port object the port draws nothing itself; setValidSelfNode(false)
        // stops a link from joining the node to itself.
        port.setPen(null);
        port.setBrush(null);
        port.setPortObject(null);
        port.setValidSelfNode(false);
        applyConfig();
    }
    /**
     * Returns null for an operand that is neither a ClassNode nor an OperatorNode; the link is
     * only built here and not added to any document.
     */
    public OperandLink addOperand(JGoNode operand)
    {
        JGoPort outPort = getPort();
        JGoPort targetPort = null;
        if(operand instanceof ClassNode)
            targetPort = ((ClassNode)operand).getPort();
        else
        if(operand instanceof OperatorNode)
            targetPort = ((OperatorNode)operand).getPort();
        else
            return null;
        return new OperandLink(outPort, targetPort);
    }
    public int getType()
    {
        return type;
    }
    public void setEditable(boolean newEditable)
    {
        // Relays out only on a real change, so layoutChildren can move the port to match the new
        // value.
        if(editable != newEditable)
        {
            editable = newEditable;
            layoutChildren(null);
        }
    }
    public void setId(String newId)
    {
        id = newId;
    }
    public String getId(){
        return id;
    }

    public void layoutChildren(JGoObject changedChild)
    {
        super.layoutChildren(changedChild);
        JGoPort port = getPort();
        if(port != null)
        {
            // When editable the port is first sent behind the other children; when not editable it
            // is brought in front of them.
            if(editable)
            {
                sendObjectToBack(port);
                if (ClassNode.flag == 0) {
                    return;
                } else
                {
                    bringObjectToFront(port);
                    return;
                }
            } else
            {
                bringObjectToFront(port);
            }
        }
    }
    
    public void delete()
    {
        // Does nothing when the node is in no document.
        JGoDocument doc = getDocument();
        if(doc != null)
            doc.removeObject(this);
    }
    protected void copyChildren(JGoArea newarea, JGoCopyEnvironment env)
    {
        // type and editable are plain fields, so they are copied here so that the copy gets the
        // same styling and port order.
        super.copyChildren(newarea, env);
        OperatorNode newnode = (OperatorNode)newarea;
        newnode.type = type;
        newnode.editable = editable;
    }
    public void applyConfig()
    {
        Color textColor = null;
        Color fillColor = null;
        Font textFont = null;
        DisplayConfig dispCfg = DisplayConfig.getCurrentConfig();
        // Any type other than 0, 1 or 2 falls to the one-of styling below.
        if(type == UNION)
        {
            fillColor = dispCfg.getUnionBackground();
            textColor = dispCfg.getUnionForeground();
            textFont = dispCfg.getUnionFont();
        } else
        if(type == INTERSECTION)
        {
            fillColor = dispCfg.getIntersectionBackground();
            textColor = dispCfg.getIntersectionForeground();
            textFont = dispCfg.getIntersectionFont();
        } else
        if(type == COMPLEMENT)
        {
            fillColor = dispCfg.getComplementBackground();
            textColor = dispCfg.getComplementForeground();
            textFont = dispCfg.getComplementFont();
        } else
        {
            fillColor = dispCfg.getOneOfBackground();
            textColor = dispCfg.getOneOfForeground();
            textFont = dispCfg.getOneOfFont();
        }
        setBrush(JGoBrush.makeStockBrush(fillColor));
        JGoText label = getLabel();
        label.setTextColor(textColor);
        label.setFaceName(textFont.getName());
        label.setFontSize(textFont.getSize());
        label.setBold(textFont.isBold());
        label.setItalic(textFont.isItalic());
    }
    
    /**
     * XORs each char with one of five fixed values, picked by its index mod 5; running the result
     * through again gives back the input.
     */
    private static String unscramble(String input) {
        char scrmbld[] = input.toCharArray();
        int i = 0;
        for (int size = scrmbld.length; i < size; i++) {
            scrmbld[i] ^= i % 5 != 0 ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 55
                    : 106) : 1) : 14) : 46;
        }
        return new String(scrmbld);
    }
}
