// Stand-in for the host editor's API: listener of project saves.
package edu.stanford.smi.protege.event;

public interface ProjectListener extends java.util.EventListener {
    void projectSaved(ProjectEvent event);
}
