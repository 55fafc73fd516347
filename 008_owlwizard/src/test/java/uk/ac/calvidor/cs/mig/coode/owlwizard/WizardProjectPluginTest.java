/*
 * Checks plug-in start-up on a copied pizza project. The Wizards menu goes before Help with one
 * item per wizard, a separator and Loaded Wizards; that dialog lists the wizards, and a wizard's
 * item opens the wizard. A bar that already has a Wizards menu is left as it is.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.calvidor.cs.mig.coode.owlwizard.example.CreateSubclassesWizard;
import uk.ac.calvidor.cs.mig.coode.owlwizard.menu.OWLWizardMenu;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege.ProtegeOWLWizardManager;

/** The plug-in as the host starts it on an OWL project: the Wizards menu, the Loaded Wizards dialog, a wizard's item. */
class WizardProjectPluginTest {
  @TempDir Path dir;

  @Test
  void buildsWizardsMenuWithTheListedWizards() throws Exception {
    JFrame main = new JFrame();
    JMenuBar bar = new JMenuBar();
    for (String m : new String[] {"File", "Edit", "Project", "Window", "Help"}) bar.add(new JMenu(m));
    main.setJMenuBar(bar);
    new WizardProjectPlugin().afterShow(PizzaProject.open(dir), main);

    // The plug-in put Wizards at index 4, pushing Help to index 5.
    JMenu wizards = bar.getMenu(4);
    assertEquals("Wizards", wizards.getText());
    assertEquals("Help", bar.getMenu(5).getText());
    assertEquals("Create Subclasses", wizards.getItem(0).getText());
    // JMenu.getItem returns null for a separator.
    assertNull(wizards.getItem(1)); // separator
    assertEquals("Loaded Wizards", wizards.getItem(2).getText());

    SwingUtilities.invokeLater(() -> wizards.getItem(2).doClick()); // modal: blocks until OK
    JDialog dialog = null;
    // Polls up to 100 times at 50 ms intervals, about five seconds, for the dialog to show.
    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && "Loaded Wizards".equals(((JDialog) w).getTitle())) dialog = (JDialog) w;
    }
    assertNotNull(dialog);
    JDialog d = dialog;
    SwingUtilities.invokeAndWait(() -> {
      JTable table = WizardTestUtil.find(d, JTable.class);
      // One row per loaded wizard, and only the example wizard is loaded.
      assertEquals(1, table.getRowCount());
      assertEquals("Create Subclasses", table.getValueAt(0, 0));
      WizardTestUtil.button(d, "OK").doClick();
    });
    // OK closed the dialog, which let the item's click return.
    assertFalse(dialog.isShowing());

    // The wizard's item makes the wizard through its (WizardManager) constructor and shows it
    SwingUtilities.invokeAndWait(() -> wizards.getItem(0).doClick());
    Window shown = null;
    for (Window w : Window.getWindows())
      if (w instanceof CreateSubclassesWizard && w.isShowing()) shown = w;
    assertNotNull(shown);
    // Disposed so the wizard dialog does not outlive the test.
    shown.dispose();
  }

  @Test
  void menuBarWithAWizardsMenuGetsNoSecond() throws Exception {
    JMenuBar bar = new JMenuBar();
    for (String m : new String[] {"File", "Edit", "Project", "Window", "Wizards", "Help"}) bar.add(new JMenu(m));
    WizardManager wm = new ProtegeOWLWizardManager(PizzaProject.kb(dir));
    OWLWizardMenu.getInstance(bar, wm).updateMenu(WizardProjectPlugin.loadWizards());
    // No second Wizards menu was added, and the existing one got no items.
    assertEquals(6, bar.getMenuCount());
    assertEquals(0, bar.getMenu(4).getItemCount());
  }
}
