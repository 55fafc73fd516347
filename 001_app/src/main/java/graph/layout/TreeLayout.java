package graph.layout;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoObject;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays a network out in layers, as a tree: the end of each link lies in a layer
 * above its start (a subclass below its superclass). Links that would close a cycle
 * are turned round first; each node goes into the layer after the longest chain of
 * links leading from it; then the nodes of each layer are ordered by the mean
 * position of their neighbours in the next layer, a number of times, to cut crossings.
 */
public class TreeLayout extends NetworkLayout {
    private int layerSpacing;
    private int columnSpacing;
    private int direction;
    private int iterations;

    /**
     * @param doc           the document whose nodes are placed
     * @param layerSpacing  space between two layers
     * @param columnSpacing space between two nodes of a layer
     * @param direction     0: links point up, the first layer on top; any other value: links point down
     * @param cycleRemoval  accepted, not used: cycles are always broken by a depth-first search
     * @param layering      accepted, not used: layers always follow the longest chain of links
     * @param initialOrder  accepted, not used: a layer always starts in the document's order
     * @param iterations    how many times the layers are re-ordered by their neighbours
     * @param aggressive    accepted, not used
     */
    public TreeLayout(JGoDocument doc, int layerSpacing, int columnSpacing, int direction,
                      int cycleRemoval, int layering, int initialOrder, int iterations, int aggressive) {
        super(doc);
        this.layerSpacing = layerSpacing;
        this.columnSpacing = columnSpacing;
        this.direction = direction;
        this.iterations = iterations;
    }

    public void performLayout() {
        Network net = getNetwork();
        if (net == null) return;
        List nodes = net.getNodes();
        List links = net.getLinks();
        if (nodes.isEmpty()) return;

        for (int i = 0; i < nodes.size(); i++) {
            VertexState state = new VertexState();
            state.index = i;
            ((Node)nodes.get(i)).setNodeData(state);
        }

        // turn round the links that close a cycle
        Map out = outLinks(nodes, links);
        for (int i = 0; i < nodes.size(); i++)
            removeCycles((Node)nodes.get(i), out);
        out = outLinks(nodes, links);

        // layers: 0 for a node without outgoing links, else one more than its highest successor
        int maxLayer = 0;
        for (int i = 0; i < nodes.size(); i++)
            maxLayer = Math.max(maxLayer, assignLayer((Node)nodes.get(i), out));
        List layers = new ArrayList();
        for (int l = 0; l <= maxLayer; l++) layers.add(new ArrayList());
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node)nodes.get(i);
            VertexState state = state(node);
            if (direction != 0) state.layer = maxLayer - state.layer;
            ((List)layers.get(state.layer)).add(node);
        }
        for (int l = 0; l <= maxLayer; l++) renumber((List)layers.get(l));

        // order the layers by their neighbours, downwards and upwards
        Map neighbours = neighbours(nodes, links);
        for (int it = 0; it < iterations; it++) {
            for (int l = 1; l <= maxLayer; l++) order((List)layers.get(l), l - 1, neighbours);
            for (int l = maxLayer - 1; l >= 0; l--) order((List)layers.get(l), l + 1, neighbours);
        }

        place(layers);
        for (int i = 0; i < links.size(); i++) ((Link)links.get(i)).commitPosition();
    }

    private static VertexState state(Node node) {
        return (VertexState)node.getNodeData();
    }

    private static Map outLinks(List nodes, List links) {
        Map out = new IdentityHashMap();
        for (int i = 0; i < nodes.size(); i++) out.put(nodes.get(i), new ArrayList());
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link)links.get(i);
            ((List)out.get(link.getFromNode())).add(link);
        }
        return out;
    }

    private static void removeCycles(Node node, Map out) {
        VertexState state = state(node);
        if (state.isVisited) return;
        state.isVisited = true;
        state.isMarked = true;
        List links = (List)out.get(node);
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link)links.get(i);
            Node to = link.getToNode();
            if (to == node) continue;
            if (state(to).isMarked) link.reverseLink();
            else removeCycles(to, out);
        }
        state.isMarked = false;
    }

    private static int assignLayer(Node node, Map out) {
        VertexState state = state(node);
        if (state.isFixed) return state.layer;
        int layer = 0;
        List links = (List)out.get(node);
        for (int i = 0; i < links.size(); i++)
            layer = Math.max(layer, assignLayer(((Link)links.get(i)).getToNode(), out) + 1);
        state.layer = layer;
        state.isFixed = true;
        return layer;
    }

    private static Map neighbours(List nodes, List links) {
        Map map = new IdentityHashMap();
        for (int i = 0; i < nodes.size(); i++) map.put(nodes.get(i), new ArrayList());
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link)links.get(i);
            ((List)map.get(link.getFromNode())).add(link.getToNode());
            ((List)map.get(link.getToNode())).add(link.getFromNode());
        }
        return map;
    }

    private static void renumber(List layer) {
        for (int i = 0; i < layer.size(); i++) state((Node)layer.get(i)).index = i;
    }

    /** Sorts a layer by the mean position of each node's neighbours in the other layer. */
    private static void order(List layer, int otherLayer, Map neighbours) {
        final Map keys = new IdentityHashMap();
        for (int i = 0; i < layer.size(); i++) {
            Node node = (Node)layer.get(i);
            List list = (List)neighbours.get(node);
            double sum = 0;
            int count = 0;
            for (int j = 0; j < list.size(); j++) {
                VertexState other = state((Node)list.get(j));
                if (other.layer != otherLayer) continue;
                sum += other.index;
                count++;
            }
            keys.put(node, Double.valueOf(count == 0 ? state(node).index : sum / count));
        }
        Collections.sort(layer, new Comparator() {
            public int compare(Object a, Object b) {
                return ((Double)keys.get(a)).compareTo((Double)keys.get(b));
            }
        });
        renumber(layer);
    }

    /** Places the layers under each other from the nodes' top-left corner, each layer centred. */
    private void place(List layers) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, widest = 0;
        int[] widths = new int[layers.size()];
        int[] heights = new int[layers.size()];
        for (int l = 0; l < layers.size(); l++) {
            List layer = (List)layers.get(l);
            for (int i = 0; i < layer.size(); i++) {
                Rectangle r = ((Node)layer.get(i)).getJGoObject().getBoundingRect();
                left = Math.min(left, r.x);
                top = Math.min(top, r.y);
                widths[l] += r.width + (i > 0 ? columnSpacing : 0);
                heights[l] = Math.max(heights[l], r.height);
            }
            widest = Math.max(widest, widths[l]);
        }
        int y = top;
        for (int l = 0; l < layers.size(); l++) {
            List layer = (List)layers.get(l);
            int x = left + (widest - widths[l]) / 2;
            for (int i = 0; i < layer.size(); i++) {
                JGoObject obj = ((Node)layer.get(i)).getJGoObject();
                obj.setTopLeft(x, y);
                x += obj.getWidth() + columnSpacing;
            }
            y += heights[l] + layerSpacing;
        }
    }
}
