// Stand-in for the host editor's graph widget: the diagram view of a graph slot: one node per instance value, one link per
// reference from one of these instances to another.
package edu.stanford.smi.protegex.widget.graph;

import com.nwoods.jgo.*;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Slot;
import java.awt.Color;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class GraphView extends JGoView {
    private final Map<Instance, Node> nodes = new LinkedHashMap<>();

    public void showInstances(Collection values) {
        nodes.clear();
        JGoDocument doc = new JGoDocument();
        int columns = (int) Math.ceil(Math.sqrt(values.size()));
        for (Object v : values) {
            if (!(v instanceof Instance) || nodes.containsKey(v)) continue;
            Node n = new Node((Instance) v);
            n.setTopLeft(30 + nodes.size() % columns * 160, 30 + nodes.size() / columns * 90);
            nodes.put((Instance) v, n);
            doc.getFirstLayer().addObjectAtTail(n);
        }
        for (Node n : nodes.values())
            for (Object s : n.getInstance().getOwnSlots())
                for (Object v : n.getInstance().getOwnSlotValues((Slot) s))
                    if (nodes.containsKey(v)) doc.getFirstLayer().addObjectAtTail(new ComplexLink(n.getInstance(), n.getPort(), nodes.get(v).getPort()));
        setDocument(doc);
    }

    /** Fills the nodes of the given instances with the colour, the others with white. */
    public void highlightInstances(Collection instances, Color color) {
        for (Node n : nodes.values())
            n.setBrush(instances != null && instances.contains(n.getInstance()) ? JGoBrush.makeStockBrush(color) : JGoBrush.white);
    }
}
