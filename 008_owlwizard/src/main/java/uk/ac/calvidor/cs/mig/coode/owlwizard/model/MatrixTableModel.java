package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import java.util.AbstractList;
import java.util.Iterator;

import javax.swing.table.DefaultTableModel;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.MatrixCalculator;

public class MatrixTableModel extends DefaultTableModel {

	public MatrixTableModel(AbstractList xAxis, AbstractList yAxis, String firstColumnName, MatrixCalculator matrixCalc){
		Iterator i;

		i = xAxis.iterator();
		// The y-axis values become column 0 in their original order, which fixes the row count at
		// yAxis.size().
		Object [] columnIdentifiers = yAxis.toArray();  // put Yaxis down in as the first column, retaining the order

		addColumn(firstColumnName, columnIdentifiers); // set up the columns

		while(i.hasNext()){							// add each prop name as a header
			addColumn((String)i.next());

		}											// go through the matrix, calculating and adding values

		// Column 0 is skipped. With 2 x-axis and 3 y-axis entries, this makes 6 calls, each keyed
		// by row name and column header.
		for (int row=0; row < yAxis.size(); row++){
			for(int column=1; column < xAxis.size()+1 ; column++){
				setValueAt(matrixCalc.getMatrixValue((String)columnIdentifiers[row], this.getColumnName(column)), row, column);
			}
		}

	}


	public boolean isCellEditable(int row, int column){
		return column > 0;
	}
	
	
	
}
