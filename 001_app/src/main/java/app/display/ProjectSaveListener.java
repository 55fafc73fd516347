/*
 * Saves the diagram to a file whenever the Protégé project is saved. The listener holds the
 * project and the diagram panel; projectSaved builds a file path from the project's URI path, its
 * name and a suffix produced by unscramble, then has the diagram view write itself there,
 * reporting any IOException in an error dialog.
 */
package app.display;

import edu.stanford.smi.protege.event.ProjectAdapter;
import edu.stanford.smi.protege.event.ProjectEvent;
import edu.stanford.smi.protege.model.Project;

import app.ui.print.Dialogs;

import java.io.File;
import java.io.IOException;

/**
 * This ProjectListener class manages to save the diagram
 * using the JGoDrawing save method
 */
class ProjectSaveListener
    extends ProjectAdapter
{
    private final Project project;

    private final OwlDiagramPanel diagram;

    ProjectSaveListener(OwlDiagramPanel diagram,
                        Project project) {
        super();
        this.diagram = diagram;
        this.project = project;
    }

    /**
     * Saves the diagram to a file next to the saved project
     *
     * @param event the project event
     */
    public void projectSaved(ProjectEvent event) {
        // No separator is added, so the project name is joined directly onto whatever the URI path
        // ends with.
        File save = new File(project.getProjectURI().getPath()
                             + project.getName()
                             + unscramble(""));
        try {
            this.diagram.getDiagramView().saveJGo(save);
        } catch (IOException e) {
            // The write failure is shown to the user and does not propagate out of this listener.
            Dialogs.error(this.diagram, e);
        }
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by its index mod 5; for example,
     * index 7 uses the case 2 key.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 'i';
                    break;
                case 1:
                    key = 'c';
                    break;
                case 2:
                    key = 'D';
                    break;
                case 3:
                    key = 'n';
                    break;
                default:
                    key = '[';
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars);
    }

}
