// Stand-in for the host editor's API: the stand-in's own tab: the class tree, the form of the
// selected class, its direct instances and the form of the selected instance.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.ui.ClsesPanel;
import edu.stanford.smi.protege.ui.InstanceDisplay;
import edu.stanford.smi.protege.util.LabeledComponent;
import java.awt.BorderLayout;
import javax.swing.*;

public class KnowledgeBaseTab extends AbstractTabWidget {
    public void initialize() {
        setLabel("Classes & Instances");
        setShortDescription("Classes, their forms and their instances");
        ClsesPanel clses = new ClsesPanel(getProject());
        InstanceDisplay clsForm = new InstanceDisplay(getProject(), false, false), form = new InstanceDisplay(getProject(), true, false);
        JList<Object> instances = new JList<>();
        Runnable show = () -> {
            Cls c = clses.getSelectedCls();
            clsForm.setInstance(c);
            instances.setListData(c == null ? new Object[0] : c.getDirectInstances().toArray());
        };
        clses.getTree().addTreeSelectionListener(e -> show.run());
        getKnowledgeBase().addFrameListener(e -> { if (e.getFrame() == clses.getSelectedCls()) show.run(); });
        instances.addListSelectionListener(e -> form.setInstance((Instance) instances.getSelectedValue()));
        JSplitPane lower = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new LabeledComponent("Instances", new JScrollPane(instances)), new JScrollPane(form));
        JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(clsForm), lower);
        right.setResizeWeight(0.5);
        setLayout(new BorderLayout());
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, clses, right));
    }
}
