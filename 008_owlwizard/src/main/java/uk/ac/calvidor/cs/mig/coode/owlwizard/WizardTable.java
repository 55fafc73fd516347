/*
 * Shows each loaded wizard class as a read-only table row of its name and description, read by
 * reflection from the class's public static fields called name and description; a class lacking
 * one gets an error report and an empty cell.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table of the loaded wizards: the public static name and description of each wizard class.
 */
public class WizardTable extends JScrollPane {

  public WizardTable(Collection loadedWizards) {
    // Overriding isCellEditable keeps every cell read-only.
    DefaultTableModel model = new DefaultTableModel(new Object[]{"Wizard", "Description"}, 0) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    for (Iterator it = loadedWizards.iterator(); it.hasNext();) {
      Class wizardClass = (Class) it.next();
      model.addRow(new Object[]{field(wizardClass, "name"), field(wizardClass, "description")});
    }
    JTable table = new JTable(model);
    table.setPreferredScrollableViewportSize(new java.awt.Dimension(450, 120));
    setViewportView(table);
  }

  /**
   * Static fields are read with get(null); any reflection failure is reported through
   * WizardUtils.error and gives a null cell.
   */
  private static Object field(Class wizardClass, String fieldName) {
    try {
      return wizardClass.getField(fieldName).get(null);
    } catch (Exception e) {
      WizardUtils.error("Wizard " + wizardClass + " has no " + fieldName + "!");
      return null;
    }
  }
}
