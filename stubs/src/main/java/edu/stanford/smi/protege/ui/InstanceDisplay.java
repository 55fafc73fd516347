// Stand-in for the host editor's API: shows the form of one instance (class, slot or plain instance).
package edu.stanford.smi.protege.ui;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.widget.ClsWidget;
import edu.stanford.smi.protege.widget.FormWidget;
import java.awt.BorderLayout;
import javax.swing.JPanel;

public class InstanceDisplay extends JPanel {
    private final Project project;
    private Instance instance;
    private FormWidget form;

    /**
     * Both flags are ignored here, so no header ever appears; in the host editor they control a
     * header above the form.
     */
    public InstanceDisplay(Project project, boolean showHeader, boolean showHeaderLabel) {
        super(new BorderLayout());
        this.project = project;
    }

    public void setInstance(Instance instance) {
        removeAll();
        this.instance = instance;
        form = instance == null ? null : new FormWidget(project, instance.getDirectType(), instance);
        if (form != null) add(form);
        revalidate();
        repaint();
    }

    public Instance getCurrentInstance() { return instance; }
    public ClsWidget getCurrentClsWidget() { return form; }
}
