/*
 * Builds a tab that places an OWL class tree and a diagram panel side by side in a horizontal
 * split pane. Selecting a class in the tree moves the diagram's focus to that class. initialize
 * must run before setClassTreeVisible, because that method uses the panels and split pane created
 * there.
 */
package app.ui.resources.document;

import app.display.OwlClsesPanel;
import app.display.OwlDiagramPanel;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.widget.AbstractTabWidget;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The tab of the host editor that holds the diagram of the project's OWL classes
 * beside the class tree.
 */
public class ProjectHost extends AbstractTabWidget {

    private OwlDiagramPanel diagramPanel;
    private OwlClsesPanel clsesPanel;
    private JSplitPane splitPane;

    public void initialize() {
        setLabel("Diagram");
        setShortDescription("Diagram of the OWL classes");
        setLayout(new BorderLayout());

        diagramPanel = new OwlDiagramPanel(this);
        // The diagram panel gets the tab itself and is initialized before it is put into the split
        // pane.
        diagramPanel.initialize();

        clsesPanel = new OwlClsesPanel(getProject());
        clsesPanel.getTree().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                Cls cls = clsesPanel.getSelectedCls();
                // A selection that yields no class, such as a cleared selection, leaves the
                // diagram where it is.
                if (cls != null) diagramPanel.focusToSelectedClass(cls);
            }
        });

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, clsesPanel, diagramPanel);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Shows or hides the class tree beside the diagram.
     */
    public void setClassTreeVisible(boolean visible) {
        clsesPanel.setVisible(visible);
        // Recomputes the divider from the components' preferred sizes after the tree is shown or
        // hidden.
        splitPane.resetToPreferredSizes();
    }
}
