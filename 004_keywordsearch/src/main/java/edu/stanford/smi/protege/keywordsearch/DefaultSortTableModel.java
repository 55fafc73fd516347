package edu.stanford.smi.protege.keywordsearch;

import edu.stanford.smi.protege.model.Frame;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose rows can be sorted by a column. The rows themselves are reordered, so a view
 * row is always the model row of the same index. Frames compare by browser text, collections by
 * their first element, anything else by its text, all ignoring case.
 */
public class DefaultSortTableModel extends DefaultTableModel {

  public void sortColumn(final int column, final boolean ascending)
    {
      Collections.sort(dataVector, new Comparator() {
        public int compare(Object row1, Object row2)
          {
            int c = text(((Vector) row1).get(column)).compareToIgnoreCase(text(((Vector) row2).get(column)));
            return ascending ? c : -c;
          }
      });
      fireTableDataChanged();
    }

  private static String text(Object cell)
    {
      if (cell instanceof Collection)
        cell = ((Collection) cell).isEmpty() ? null : ((Collection) cell).iterator().next();
      if (cell instanceof Frame)
        return ((Frame) cell).getBrowserText();
      return (cell == null) ? "" : cell.toString();
    }
}
