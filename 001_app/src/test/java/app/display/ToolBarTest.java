/*
 * Checks that each of the draw bar's twelve buttons sets the view's drawing mode to its own index,
 * and that ticking the option bar's grid box turns the grid on in both the display configuration
 * and the view. Both tests use a panel started by DiagramSyncTest.startPanel over an empty
 * project.
 */
package app.display;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protegex.owl.jena.JenaKnowledgeBaseFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/** The draw bar's twelve tools and the option bar's check boxes on a started panel. */
class ToolBarTest {

    /**
     * Only the bar's direct children are looked at, in component order, so buttons nested in
     * another container are not counted.
     */
    static List<AbstractButton> buttons(java.awt.Container bar) {
        List<AbstractButton> list = new ArrayList<>();
        for (Component c : bar.getComponents())
            if (c instanceof AbstractButton) list.add((AbstractButton) c);
        return list;
    }

    @Test
    void buttonKOfTheDrawBarSetsModeKMinusOne() throws Exception {
        OwlDiagramPanel panel = DiagramSyncTest.startPanel(
                Project.createNewProject(new JenaKnowledgeBaseFactory(), new ArrayList()));
        List<AbstractButton> tools = buttons(new DrawToolBar(panel));
        assertEquals(12, tools.size());

        for (int k = 2; k <= 12; k++) {
            tools.get(k - 1).doClick();
            assertEquals(k - 1, panel.getDiagramView().getDrawingStatus());
        }
        // After the loop the mode is 11, so clicking the first button last shows that it really
        // sets mode 0 and is not just leaving a default.
        tools.get(0).doClick();
        assertEquals(0, panel.getDiagramView().getDrawingStatus());
    }

    @Test
    void optionBarGridBoxShowsTheGrid() throws Exception {
        // Reset first, since the configuration is static and the grid box writes to it.
        DisplayConfig.setCurrentConfig(DisplayConfig.getDefaultConfig());
        OwlDiagramPanel panel = DiagramSyncTest.startPanel(
                Project.createNewProject(new JenaKnowledgeBaseFactory(), new ArrayList()));

        OptionToolBar.getGridBox(panel.getViewOptionBar()).doClick();

        assertTrue(DisplayConfig.getCurrentConfig().showsGrid());
        assertEquals(1, panel.getDiagramView().getGridStyle());
    }
}
