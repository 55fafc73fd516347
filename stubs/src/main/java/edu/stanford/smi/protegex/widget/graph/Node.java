// Stand-in for the host editor's graph widget: a diagram node standing for one instance.
package edu.stanford.smi.protegex.widget.graph;

import com.nwoods.jgo.JGoBasicNode;
import edu.stanford.smi.protege.model.Instance;

public class Node extends JGoBasicNode {
    private final Instance instance;

    public Node(Instance instance) {
        super(instance.getBrowserText());
        this.instance = instance;
    }

    public Instance getInstance() { return instance; }
}
