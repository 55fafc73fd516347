/*
 * Pairs a JGo graph object with its endpoint nodes and owning network, and holds two caller-set
 * slots for layout data. Endpoints are set only by the constructors and can be swapped by
 * reverseLink. After layout, commitPosition repositions labels on labeled links.
 */
package graph.layout;

import com.nwoods.jgo.JGoLabeledLink;
import com.nwoods.jgo.JGoObject;

/**
 * A link between two nodes of a Network, wrapping a JGoObject
 * and carrying the data used by the NetworkLayout class hierarchy.
 */
public class Link {

    /**
     * Package-visible, so layout code in this package can read it directly; null until setLinkData
     * is called.
     */
    VertexData linkData;
    private Object linkUserData;
    private Network network;
    private JGoObject jGoObject;
    private Node fromNode;
    private Node toNode;

    public Link() {
        network = null;
        jGoObject = null;
        fromNode = null;
        toNode = null;
        linkData = null;
        linkUserData = null;
    }

    public Link(Network net, JGoObject jobj, Node from, Node to) {
        network = net;
        jGoObject = jobj;
        fromNode = from;
        toNode = to;
        linkData = null;
        linkUserData = null;
    }

    public JGoObject getJGoObject() {
        return jGoObject;
    }

    public Node getFromNode() {
        return fromNode;
    }

    public Node getToNode() {
        return toNode;
    }

    /**
     * Swaps only the node references; the wrapped JGo object is left untouched.
     */
    public void reverseLink() {
        Node tempNode = fromNode;
        fromNode = toNode;
        toNode = tempNode;
    }

    public void commitPosition() {
        // Only labeled links have labels to reposition; any other object is left as it is.
        if (getJGoObject() instanceof JGoLabeledLink) {
            ((JGoLabeledLink)getJGoObject()).positionLabels();
        }
    }

    public VertexData getLinkData() {
        return linkData;
    }

    public void setLinkData(VertexData data) {
        linkData = data;
    }

    public Object getLinkUserData() {
        return linkUserData;
    }

    public void setLinkUserData(Object data) {
        linkUserData = data;
    }
}
