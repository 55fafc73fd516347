package graph.layout;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoSelection;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The graph a NetworkLayout works on: a Node for each top-level node and a Link
 * for each top-level link between two of those nodes (a link from a node to itself is left out).
 */
public class Network {

    private final List nodes = new ArrayList();
    private final List links = new ArrayList();
    private final Map nodeMap = new IdentityHashMap();

    /** The network of all the nodes and links of a document. */
    public Network(JGoDocument doc) {
        List objects = new ArrayList();
        for (JGoListPosition pos = doc.getFirstObjectPos(); pos != null; pos = doc.getNextObjectPosAtTop(pos))
            objects.add(doc.getObjectAtPos(pos));
        build(objects);
    }

    /** The network of the selected nodes and the selected links between them. */
    public Network(JGoSelection sel) {
        List objects = new ArrayList();
        for (JGoListPosition pos = sel.getFirstObjectPos(); pos != null; pos = sel.getNextObjectPosAtTop(pos))
            objects.add(sel.getObjectAtPos(pos));
        build(objects);
    }

    private void build(List objects) {
        for (int i = 0; i < objects.size(); i++) {
            JGoObject obj = (JGoObject)objects.get(i);
            if (obj instanceof JGoNode) {
                Node node = new Node(this, obj);
                nodes.add(node);
                nodeMap.put(obj, node);
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            JGoObject obj = (JGoObject)objects.get(i);
            if (!(obj instanceof JGoLink)) continue;
            Node from = findNode(((JGoLink)obj).getFromPort());
            Node to = findNode(((JGoLink)obj).getToPort());
            if ((from != null) && (to != null) && (from != to))
                links.add(new Link(this, obj, from, to));
        }
    }

    private Node findNode(JGoPort port) {
        if (port == null) return null;
        return (Node)nodeMap.get(port.getParentNode());
    }

    public List getNodes() {
        return nodes;
    }

    public List getLinks() {
        return links;
    }
}
