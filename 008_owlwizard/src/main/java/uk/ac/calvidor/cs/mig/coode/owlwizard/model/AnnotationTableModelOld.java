/*
 * Backs a three-column Swing table (annotation name, value, use) by keeping three parallel lists
 * indexed by row. Every operation that changes rows adds or removes at the same index in all three
 * lists, which keeps them aligned. Ticking the use cell, directly or through addNewAnnotation,
 * calls checkFunctional. When KBUtils reports that the row's property name is functional,
 * checkFunctional unticks every other row with that name and fires a cell update for each.
 * getSelectedAnnotations reads the ticked rows out as a name/value array.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;

public class AnnotationTableModelOld extends AbstractTableModel{

	public static final int ANNOTATION_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;
	public static final int USE_COLUMN = 2;

	private KBUtils kbu;

	/**
	 * The three lists are parallel: row i is annotationPropNames[i],
	 * annotationPropValues[i] and use[i]. Each instance has its own, and the constructor
	 * creates all three together.
	 */
	private AbstractList annotationPropNames = null;
	private AbstractList annotationPropValues = null;
	private AbstractList use = null;

	/**
	 * Any column number other than 0, 1 or 2 yields null.
	 */
	public String getColumnName(int colNumber){
		String result = null;
		switch (colNumber){
		case ANNOTATION_COLUMN:
			result = "Annotation";
			break;
		case VALUE_COLUMN:
			result = "Value";
			break;
		case USE_COLUMN:
			result = "Use";
		}
		return result;
	}


	public AnnotationTableModelOld(KBUtils kbu){
		this.kbu = kbu;
		if (annotationPropNames == null){
			annotationPropNames = new ArrayList();
			annotationPropValues = new ArrayList();
			use = new ArrayList();
		}
	}


	public int getRowCount() {
		return annotationPropNames.size();
	}
	
	/**
	 * Every column, including the name, is editable.
	 */
	public boolean isCellEditable(int row, int col){
		return true;
	}
	
	public Class getColumnClass(int col){
		Class result = null;
		switch(col){
		case ANNOTATION_COLUMN:
			result = String.class;
			break;
		case VALUE_COLUMN:
			result = String.class;
			break;
		case USE_COLUMN:
			result = Boolean.class;
		}
		return result;
	}
	
	
	
	public int getColumnCount(){
		return 3;
	}
	
	
	
	public Object getValueAt(int row, int col){
		Object result = null;
		switch(col){
		case ANNOTATION_COLUMN:
			result = annotationPropNames.get(row);
			break;
		case VALUE_COLUMN:
			result = annotationPropValues.get(row);
			break;
		case USE_COLUMN:
			result = use.get(row);
		}
		return result;
	}
	
	/**
	 * Only a USE_COLUMN edit triggers the functional check. Renaming a row does not re-run it.
	 */
	public void setValueAt(Object object, int row, int col){
		switch(col){
		case ANNOTATION_COLUMN:
			annotationPropNames.set(row, object);
			break;
		case VALUE_COLUMN:
			annotationPropValues.set(row, object);
			break;
		case USE_COLUMN:
			use.set(row, object); 
			checkFunctional((Boolean)object, row);
		}
	}
	
	
	




	/**
	 * Loops over every row by index and skips row itself. For example, with rows "a", "b", "a",
	 * ticking row 2 for a functional "a" sets row 0's use to FALSE.
	 */
	private void checkFunctional(Boolean b, int row){
		if (b == Boolean.TRUE){
			String propName = (String)annotationPropNames.get(row);
			if(kbu.propertyIsFunctional(propName)){	// property is functional
				int c = annotationPropNames.size();
				for(int i=0; i<c; i++){	// uncheck others with this name
					if (((String)(annotationPropNames.get(i))).equals(propName) && i != row){
						use.set(i, Boolean.FALSE);
						fireTableCellUpdated(i, USE_COLUMN);
					}
				}
			}
		}
	}



	/**
	 * The array is 2 by rowCount: index 0 holds names and index 1 holds values. Column i is filled
	 * only when row i is ticked and is left null otherwise, so callers must skip null slots. For
	 * example, with rows ticked, unticked, ticked, result[0] is {n0, null, n2}.
	 */
	public String[][] getSelectedAnnotations(){
		// returns an array of arrays, with pairs of annotationPropName, value 
		// e.g. {{"rdfslabels", "definitions"}, 
		//        {"milkman", "The dog man brings you milk"}}
		String result[][] = new String[2][use.size()];
		for(int i=0; i<use.size(); i++){
			if ((Boolean)use.get(i)){
				result[0][i] = (String)annotationPropNames.get(i); 
				result[1][i] = (String)annotationPropValues.get(i);
			} 
		}
		return result;
	}


		public int addNewAnnotation(){
		return addNewAnnotation("");
		}
	
	/**
	 * New rows are appended at the end, so the index is size-1 after the three adds.
	 */
	public int addNewAnnotation(String s){
		annotationPropNames.add(s);
		annotationPropValues.add("");
		use.add(Boolean.TRUE);
		int index = annotationPropNames.size()-1;
		fireTableRowsInserted(index, index);
		checkFunctional(Boolean.TRUE, index);
		return index;
	}
	
	
	
	/**
	 * Removes the same index from all three lists to keep them parallel. Out-of-range indexes do
	 * nothing.
	 */
	public void removeAnnotation(int index){
		if (index >= 0 && index < annotationPropNames.size()){
			annotationPropNames.remove(index);
			annotationPropValues.remove(index);
			use.remove(index);
			fireTableRowsDeleted(index, index);
		}
	}




}
