/*
 * Builds a two-page wizard that turns lines of text into new subclasses of one parent class, fixed
 * in the constructor. NamesPage gathers the trimmed, non-blank lines into its names list when left
 * with Next. CheckPage then builds an ErrorsTableModel over that list, and handleFinished creates
 * the names the model reports as verified and selects them in the host.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.example;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import uk.ac.calvidor.cs.mig.coode.owlwizard.EntriesSource;
import uk.ac.calvidor.cs.mig.coode.owlwizard.model.ErrorsTableModel;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.coode.owlwizard.wizard.AbstractOWLWizard;
import uk.ac.calvidor.cs.mig.util.wizard.Wizard;
import uk.ac.calvidor.cs.mig.util.wizard.WizardPage;

/**
 * Example wizard: creates subclasses of the class selected in the host (the root class when none
 * is selected). Page 1 takes the names, one per line; page 2 shows the names that need changing
 * with the suggested names; Finish creates the classes.
 */
public class CreateSubclassesWizard extends AbstractOWLWizard {
  public static String name = "Create Subclasses";
  public static String description = "Creates subclasses of the selected class from a list of names";

  /**
   * Read once at construction, so changing the host selection while the wizard is open does not
   * move the new classes.
   */
  private final String parent;
  private final NamesPage namesPage = new NamesPage();
  private final CheckPage checkPage = new CheckPage();

  public CreateSubclassesWizard(WizardManager wm) {
    super(name, wm);
    KBUtils kbu = wm.getKBInterface();
    String selected = wm.getGUIInterface().getFirstSelectedClassFromUI();
    parent = (selected != null) ? selected : kbu.getNameFromNode(kbu.getClassesRoot());
    setPages(new WizardPage[]{namesPage, checkPage});
    completeWizardSetup();
  }

  protected void handleFinished() {
    // Reads the names from the check table's model rather than from NamesPage, so edits and
    // unticks made on the check page count.
    AbstractList names = checkPage.model.getVerifiedNames();
    for (Iterator i = names.iterator(); i.hasNext();) {
      getWizardManager().getKBInterface().createNewClass((String) i.next(), parent);
    }
    getWizardManager().getGUIInterface().focusUIOnClasses(names);
  }

  private class NamesPage extends WizardPage implements EntriesSource {
    final JLabel parentLabel = new JLabel();
    final JTextArea namesArea = new JTextArea();
    /**
     * Replaced with a fresh list on every Next, so going back and forward does not add the names
     * twice.
     */
    AbstractList names = new ArrayList();

    NamesPage() {
      super("Enter names");
      setLayout(new BorderLayout(6, 6));
      setBorder(new EmptyBorder(8, 8, 8, 8));
      add(parentLabel, BorderLayout.NORTH);
      add(new JScrollPane(namesArea), BorderLayout.CENTER);
      setPreferredSize(new Dimension(440, 300));
    }

    public void pageSelected(Wizard wizard) {
      parentLabel.setText("<html>New subclasses of <b>" + parent + "</b>, one name per line:</html>");
    }

    public void nextButtonPressed(Wizard wizard) {
      names = new ArrayList();
      // Example: Margherita, American hot, a blank line and Pizza give three names; blank lines
      // are skipped, trim also drops a carriage return left by Windows line ends, and duplicates
      // are kept.
      String[] lines = namesArea.getText().split("\n");
      for (int i = 0; i < lines.length; i++) {
        if (lines[i].trim().length() > 0) {
          names.add(lines[i].trim());
        }
      }
    }
  }

  private class CheckPage extends WizardPage {
    final JLabel summary = new JLabel();
    final JTable table = new JTable();
    ErrorsTableModel model;

    CheckPage() {
      super("Check names");
      setLayout(new BorderLayout(6, 6));
      setBorder(new EmptyBorder(8, 8, 8, 8));
      add(summary, BorderLayout.NORTH);
      add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void pageSelected(Wizard wizard) {
      // A new model on each visit, built from the names NamesPage gathered on its last Next, with
      // NamesPage as the entries source for the naming checks.
      model = new ErrorsTableModel(namesPage.names, getWizardManager().getNamingService(), namesPage);
      table.setModel(model);
      summary.setText("<html>" + model.getNumVerified() + " name(s) can be used as they are; "
                      + model.getNumErrors() + " need the changes below (edit a name, or untick it).</html>");
      // The check page is the last page, so this enables Finish only when at least one name was
      // entered.
      wizard.setNextButtonEnabled(namesPage.names.size() > 0);
    }

    public void nextButtonPressed(Wizard wizard) {
      // Commits a cell still being edited into the model before leaving; otherwise Finish would
      // read the old value.
      if (table.isEditing()) {
        table.getCellEditor().stopCellEditing();
      }
    }
  }
}
