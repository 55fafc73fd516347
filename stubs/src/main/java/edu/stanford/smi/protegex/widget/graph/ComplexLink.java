// Stand-in for the host editor's graph widget: a diagram link from an instance to an instance it holds as a slot value; the link
// stands for the holding instance.
package edu.stanford.smi.protegex.widget.graph;

import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoPort;
import edu.stanford.smi.protege.model.Instance;

public class ComplexLink extends JGoLink {
    private final Instance instance;

    public ComplexLink(Instance instance, JGoPort from, JGoPort to) {
        super(from, to);
        this.instance = instance;
        setArrowHeads(false, true);
    }

    public Instance getInstance() { return instance; }
}
