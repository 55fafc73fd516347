// Stand-in for the host editor's API: a project plug-in; the host makes it with the no-arg
// constructor and calls afterShow once the project's main window (with its menu bar) is shown.
package edu.stanford.smi.protege.plugin;

import edu.stanford.smi.protege.model.Project;
import javax.swing.JFrame;

public interface ProjectPlugin {
    void afterShow(Project project, JFrame mainWindow);
}
