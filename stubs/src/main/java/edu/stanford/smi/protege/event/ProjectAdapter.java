// Stand-in for the host editor's API: empty project listener to extend.
package edu.stanford.smi.protege.event;

public class ProjectAdapter implements ProjectListener {
    public void projectSaved(ProjectEvent event) {}
}
