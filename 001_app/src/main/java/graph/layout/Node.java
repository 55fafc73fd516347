package graph.layout;

import com.nwoods.jgo.JGoObject;

/**
 * A node of a Network, wrapping a JGoObject
 * and carrying the data used by the NetworkLayout class hierarchy.
 */
public class Node {

    private VertexData nodeData;
    private Network network;
    private JGoObject jGoObject;

    public Node(Network net, JGoObject jobj) {
        network = net;
        jGoObject = jobj;
        nodeData = null;
    }

    public JGoObject getJGoObject() {
        return jGoObject;
    }

    public VertexData getNodeData() {
        return nodeData;
    }

    public void setNodeData(VertexData data) {
        nodeData = data;
    }
}
