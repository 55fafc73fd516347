// Stand-in for the host editor's graph widget: a slot widget that draws the slot's instance values as a diagram.
package edu.stanford.smi.protegex.widget.graph;

import edu.stanford.smi.protege.widget.SlotWidgetPanel;
import java.awt.Dimension;
import java.util.Collection;
import javax.swing.JComponent;

public class GraphWidget extends SlotWidgetPanel {
    private final GraphView view = new GraphView();

    protected JComponent createComponent() {
        view.setPreferredSize(new Dimension(420, 260));
        return view;
    }

    protected void setValues(Collection values) { view.showInstances(values); }

    public GraphView getView() { return view; }
}
