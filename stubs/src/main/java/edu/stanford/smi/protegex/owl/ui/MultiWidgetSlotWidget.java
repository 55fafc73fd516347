// Stand-in for the host editor's OWL layer: a slot widget for OWL values (here a plain value list).
package edu.stanford.smi.protegex.owl.ui;

import edu.stanford.smi.protege.widget.InstanceListWidget;

public class MultiWidgetSlotWidget extends InstanceListWidget {
}
