/*
 * Flattens a collection cell value into one comma-separated string of its elements' toString
 * texts, then lets the default label renderer draw it; other values pass through unchanged.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.renderer;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.GUIUtils;

/**
 * Renders a table cell holding a list of classes (names or class tree nodes) as their names,
 * separated by commas.
 */
public class ClassListTableCellRenderer extends DefaultTableCellRenderer {

  public ClassListTableCellRenderer(GUIUtils guiUtils) {
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    // Example: a list of Pizza and Margherita gives "Pizza, Margherita"; an empty collection gives
    // an empty cell.
    if (value instanceof Collection) {
      StringBuffer text = new StringBuffer();
      for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
        text.append(it.next());
        // The separator goes only between elements, never after the last.
        if (it.hasNext()) {
          text.append(", ");
        }
      }
      value = text.toString();
    }
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
