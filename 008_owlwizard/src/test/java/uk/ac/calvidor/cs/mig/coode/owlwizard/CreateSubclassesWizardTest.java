/*
 * Drives the example wizard end to end on the Swing event thread. It builds a host frame with a
 * class panel on a copied pizza project, selects Pizza and opens the wizard. It then types names,
 * steps Next, Prev, Next, unticks one suggestion and finishes. Finally it checks the recorded
 * listener events, which classes were created under Pizza, and that the new classes end up
 * selected.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.ui.ClsesPanel;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.calvidor.cs.mig.coode.owlwizard.example.CreateSubclassesWizard;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege.ProtegeOWLWizardManager;
import uk.ac.calvidor.cs.mig.util.wizard.WizardEvent;
import uk.ac.calvidor.cs.mig.util.wizard.WizardEventListener;

/** The example wizard on the host's class selection: page events, name checks, Finish. */
class CreateSubclassesWizardTest {
  @TempDir Path dir;

  @Test
  void createsCheckedSubclassesOfTheSelectedClass() throws Exception {
    Project project = PizzaProject.open(dir);
    OWLKnowledgeBase kb = (OWLKnowledgeBase) project.getKnowledgeBase();
    List<String> events = new ArrayList<>();
    // One-element arrays let the event-thread lambdas hand objects back to the test thread.
    CreateSubclassesWizard[] wizard = new CreateSubclassesWizard[1];
    JTree[] tree = new JTree[1];
    SwingUtilities.invokeAndWait(() -> {
      JFrame host = new JFrame();
      ClsesPanel clses = new ClsesPanel(project);
      host.add(clses);
      tree[0] = clses.getTree();
      tree[0].expandRow(0);
      for (int r = 0; r < tree[0].getRowCount(); r++)
        if (tree[0].getPathForRow(r).getLastPathComponent().toString().equals("Pizza")) tree[0].setSelectionRow(r);
      WizardManager wm = new ProtegeOWLWizardManager(kb);
      // Set before constructing the wizard, since the constructor reads the selection to fix the
      // parent.
      wm.getGUIInterface().setParentWindow(host);
      wizard[0] = new CreateSubclassesWizard(wm);
      wizard[0].addWizardListener(new WizardEventListener() {
        public void nextPressed(WizardEvent e) { events.add("next"); }
        public void prevPressed(WizardEvent e) { events.add("prev"); }
        public void pageChanged(WizardEvent e) { events.add("changed"); }
        public void finishPressed(WizardEvent e) { events.add("finish"); }
        public void cancelPressed(WizardEvent e) { events.add("cancel"); }
      });
      wizard[0].showWizard();
    });
    CreateSubclassesWizard w = wizard[0];
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(label(w, "New subclasses of").getText().contains("<b>Pizza</b>"));
      // Margherita is valid and unused, so the check page should list only American hot and Pizza.
      WizardTestUtil.find(w, JTextArea.class).setText("Margherita\nAmerican hot\n\nPizza\n");
      WizardTestUtil.button(w, "Next >").doClick();
      WizardTestUtil.button(w, "< Prev").doClick();
      WizardTestUtil.button(w, "Next >").doClick();
    });
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(label(w, "Check names").isOpaque()); // the current step is highlighted
      assertFalse(label(w, "Enter names").isOpaque());
      // The check page is last, so Next stays off.
      assertFalse(WizardTestUtil.button(w, "Next >").isEnabled());
      JTable table = WizardTestUtil.find(w, JTable.class);
      assertEquals(2, table.getRowCount());
      assertEquals("American_hot", table.getValueAt(0, 1));
      // Pizza already names a class, so freeName appends _1; the space in American hot becomes an
      // underscore.
      assertEquals("Pizza_1", table.getValueAt(1, 1));
      // Column 2 is the use tick box; unticking it keeps Pizza_1 out of the verified names.
      table.setValueAt(Boolean.FALSE, 1, 2);
      WizardTestUtil.button(w, "Finish").doClick();
    });
    assertEquals(List.of("next", "changed", "prev", "changed", "next", "changed", "finish"), events);
    // Finish disposed the dialog.
    assertFalse(w.isDisplayable());
    assertTrue(kb.getCls("Margherita").hasDirectSuperclass(kb.getCls("Pizza")));
    assertTrue(kb.getCls("American_hot").hasDirectSuperclass(kb.getCls("Pizza")));
    assertNull(kb.getFrame("Pizza_1"));
    // focusUIOnClasses selected the two created classes in the host tree.
    SwingUtilities.invokeAndWait(() -> assertEquals(2, tree[0].getSelectionCount()));
  }

  private static JLabel label(java.awt.Component c, String start) {
    // Tags are stripped before matching, so HTML labels match on their visible text.
    return WizardTestUtil.find(c, JLabel.class, l -> l.getText().replaceAll("<[^>]*>", "").startsWith(start));
  }
}
