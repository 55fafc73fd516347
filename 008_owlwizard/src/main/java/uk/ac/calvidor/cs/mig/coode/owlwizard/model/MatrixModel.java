/*
 * Holds a string grid for a Swing table whose rows are named by y_axis and whose columns are a
 * fixed "Class" column followed by one column per x_axis entry. The axes are copied into new lists
 * at construction. Cells are stored as valueMatrix[xIndex][yIndex], which is why every access
 * subtracts 1 from the table column. The second constructor migrates values from an older table by
 * matching column headers and first-column row names.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class MatrixModel extends AbstractTableModel{

	private static final int NOT_FOUND = -1;
	private ArrayList x_axis, y_axis;
	private String [][] valueMatrix;
	
	/**
	 * Every cell starts as null.
	 */
	public MatrixModel(AbstractList x_axis, AbstractList y_axis){
		// no values in the matrix...
		this.x_axis = new ArrayList(x_axis);
		this.y_axis = new ArrayList(y_axis);
		valueMatrix = new String[x_axis.size()][y_axis.size()];
	}
	
	
	/**
	 * Starts at old column 1 to skip the old name column. Cells whose column header or row name is
	 * missing from the new axes are dropped, as are null values. For example, if the old column
	 * "p" is now x_axis[0], it maps to new column 1.
	 */
	public MatrixModel(TableModel preexistingMatrix, AbstractList x_axis, AbstractList y_axis){
		this(x_axis, y_axis);
		for(int oldRow, oldColumn=1, newRow, newColumn; oldColumn<preexistingMatrix.getColumnCount(); oldColumn++){
			newColumn = getColumn(preexistingMatrix.getColumnName(oldColumn));
			if (newColumn != NOT_FOUND){
				for(oldRow=0; oldRow<preexistingMatrix.getRowCount(); oldRow++){
					newRow = getRow((String)preexistingMatrix.getValueAt(oldRow, 0));
					if (newRow != NOT_FOUND){
						if (preexistingMatrix.getValueAt(oldRow, oldColumn) != null)
							setValueAt(preexistingMatrix.getValueAt(oldRow, oldColumn), newRow, newColumn);
					}
				}
			}
		}
	}
	
	
	
	
	public String getColumnName(int col){
		return col == 0 ? "Class" : (String)x_axis.get(col-1); // minus 1 for class column
	}
	
	public String getRowName(int row){
		return (String)y_axis.get(row);
	}



	/**
	 * Returns the table column, so x_axis index 0 gives 1. NOT_FOUND is -1.
	 */
	public int getColumn(String colName){
		if (x_axis.contains(colName))
			return x_axis.indexOf(colName) + 1;
		return NOT_FOUND;
	}

	public int getRow(String rowName){
		if (y_axis.contains(rowName))
			return y_axis.indexOf(rowName);
		return NOT_FOUND;
	}


	public boolean isCellEditable(int row, int col){
		return col > 0;
	}
	
	
	public int getColumnCount(){
		return x_axis.size() + 1; // plus 1 for class column
	}
	
	public int getRowCount(){
		return y_axis.size();
	}
	
	/**
	 * Column 0 shows the row name. Other columns read the matrix with the x index first.
	 */
	public Object getValueAt(int row, int col){
		Object result;
		if (col == 0)
			result = y_axis.get(row);
		else
			result = valueMatrix[col-1][row];
		return result;
	}
	

	/**
	 * Only String values are accepted because of the cast. Column 0 must not be set, since col-1
	 * would be -1.
	 */
	public void setValueAt(Object o, int row, int col){
		super.setValueAt(o, row, col);
		valueMatrix[col-1][row] = (String)o;
	}
	
	
}
