// Stand-in for the host editor's API: a project was saved.
package edu.stanford.smi.protege.event;

public class ProjectEvent extends java.util.EventObject {
    public ProjectEvent(edu.stanford.smi.protege.model.Project project) {
        super(project);
    }
}
