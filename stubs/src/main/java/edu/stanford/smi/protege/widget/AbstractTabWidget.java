// Stand-in for the host editor's API: a tab of the main window; the host makes it with the no-arg
// constructor, gives it the project (setup) and then calls initialize().
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import javax.swing.JPanel;

public abstract class AbstractTabWidget extends JPanel implements Widget {
    private Project project;
    private String label = "";
    private String shortDescription;

    public void setup(Project project) { this.project = project; }

    public abstract void initialize();

    public Project getProject() { return project; }
    public KnowledgeBase getKnowledgeBase() { return project.getKnowledgeBase(); }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getShortDescription() { return shortDescription; }
    public void setShortDescription(String text) { shortDescription = text; }
}
