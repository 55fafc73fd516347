package edu.stanford.smi.protege.keywordsearch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Table that sorts its DefaultSortTableModel by the column whose header is clicked; a second
 * click on the same column reverses the order.
 */
public class JSortTable extends JTable {

  private int sortedColumn = -1;
  private boolean ascending;

  public JSortTable()
    {
      getTableHeader().addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e)
          {
            int view = columnAtPoint(e.getPoint());
            if (view >= 0)
              sortByColumn(convertColumnIndexToModel(view));
          }
      });
    }

  public void sortByColumn(int column)
    {
      ascending = (column != sortedColumn) || !ascending;
      sortedColumn = column;
      ((DefaultSortTableModel) getModel()).sortColumn(column, ascending);
    }
}
