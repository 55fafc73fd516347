/*
 * Backs a Swing table of annotation rows, each an AnnotationEntry held in one list, with every
 * column but the first editable. When a row's "use" flag is switched on, whether by editing column
 * 3 or by adding a new row, checkFunctional asks KBUtils whether that row's property is
 * functional. If it is, every other row naming the same property is unticked and its cell
 * repainted, so at most one row per functional property stays in use. getSelectedAnnotations
 * gathers the rows still ticked.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;

public class AnnotationTableModel extends AbstractTableModel{

	private KBUtils kbu;  
	/**
	 * Each table has its own list of rows, created by the constructor.
	 */
	private AbstractList annotations = null;

	/**
	 * The field is always null when this runs, so every model starts with its own empty list.
	 */
	public AnnotationTableModel(KBUtils kbu){
		this.kbu = kbu;
		if (annotations == null)
			annotations = new ArrayList();
	}

	public String getColumnName(int column){
		return AnnotationEntry.fieldNames[column];
	}


	public int getRowCount() {
		return annotations.size();
	}
	
	/**
	 * Column 0 is read-only; every other column can be edited.
	 */
	public boolean isCellEditable(int row, int col){
		return col > 0;
	}
	
	public Class getColumnClass(int col){
		return AnnotationEntry.fieldClasses[col];
	}
	
	
	
	public int getColumnCount(){
		return AnnotationEntry.fieldNames.length;
	}
	
	
	
	public Object getValueAt(int row, int col){
		AnnotationEntry entry = (AnnotationEntry)annotations.get(row);
		return entry.get(col);
	}
	
	public void setValueAt(Object object, int row, int col){
		AnnotationEntry entry = (AnnotationEntry)annotations.get(row);
		entry.set(col, object);
		if (col == 3){	// the "use" column
			checkFunctional((Boolean)object, entry);
		}
	}
	
	
	




	/**
	 * Only runs its loop when b is the Boolean.TRUE instance and the property is functional. It
	 * skips anEntry itself by reference, so rows with equal content are still unticked.
	 */
	private void checkFunctional(Boolean b, AnnotationEntry anEntry){
		if (b == Boolean.TRUE){
			String propName = anEntry.annotationPropName;
			if(kbu.propertyIsFunctional(propName)){	// property is functional
				// uncheck others
				Iterator i = annotations.iterator();
				while(i.hasNext()){
					AnnotationEntry an = (AnnotationEntry)i.next();
					if (an.annotationPropName.equals(propName) && 
							an != anEntry){
						an.use = Boolean.FALSE;
						fireTableCellUpdated(annotations.indexOf(an), 3);
					}
				}
			}
		}
	}



	/**
	 * Returns null, not an empty list, when no row is ticked. Otherwise it returns the ticked
	 * entries in row order.
	 */
	public AbstractList getSelectedAnnotations(){
		// returns an Abstractlist of AnnotationEntry
		AbstractList result = null;
		Iterator i = annotations.iterator();
		while(i.hasNext()){
			AnnotationEntry an = (AnnotationEntry)i.next();
			if (an.use == Boolean.TRUE){
				if (result == null)
					result = new ArrayList();
				result.add(an);
			} 
		}
		return result;
	}


		public int addNewAnnotation(){
		return addNewAnnotation("");
	}
	
	/**
	 * The new row starts ticked. It is announced to the table before checkFunctional runs, so the
	 * newcomer wins and earlier rows with a functional property of the same name get unticked.
	 */
	public int addNewAnnotation(String s){
		AnnotationEntry anEntry = new AnnotationEntry(s, "", "", Boolean.TRUE);
		annotations.add(anEntry);
		int index = annotations.indexOf(anEntry);
		fireTableRowsInserted(index, index);
		checkFunctional(Boolean.TRUE, anEntry);
		return index;
	}
	
	
	
	/**
	 * An index outside 0..size-1 is silently ignored.
	 */
	public void removeAnnotation(int index){
		if (index >= 0 && index < annotations.size()){
			annotations.remove(index);
			fireTableRowsDeleted(index, index);
		}
	}




}
