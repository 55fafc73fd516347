/*
 * Splits a list of proposed names into ones that NamingService accepts as they are and ones that
 * need changes. Only the rejected names become table rows, each showing the original, a suggested
 * replacement and a "Create?" tick that starts ticked. namesWithErrors, nameChangesSuggested and
 * use are parallel lists by row. getVerifiedNames returns the accepted names followed by the
 * suggestions whose row is still ticked. Subclasses reuse the protected lists and
 * suggestBetterName.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import uk.ac.calvidor.cs.mig.coode.owlwizard.EntriesSource;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.NamingService;

public class ErrorsTableModel extends AbstractTableModel{

	public static final int CLASSES_COLUMN =  0;
	public static final int SUGGESTED_COLUMN =  1;
	public static final int USE_COLUMN = 2;

	protected static final int NUM_COLUMNS =  3;
	
	protected static String [] columnNames = {"User Input...", "Required Changes", "Create?"};
	protected static Class [] columnClasses = {String.class, String.class, Boolean.class};  // used for displaying & editing

	protected AbstractList namesThatAreOK, namesWithErrors, nameChangesSuggested, use;
	private NamingService namingService;
	private EntriesSource parentPage;
		
	/**
	 * A repeated name is accepted the first time and becomes an error row on later occurrences,
	 * because verify_name rejects names already in namesThatAreOK.
	 */
	public ErrorsTableModel(AbstractList names, NamingService namingService, EntriesSource parentPage){
		this.namingService = namingService;
		this.parentPage = parentPage;
		if (names != null){
			namesThatAreOK = new ArrayList(names.size());
			namesWithErrors = new ArrayList();
			nameChangesSuggested = new ArrayList();
			use = new ArrayList();
			Iterator i = names.iterator();
			String s;
			// split into 2 concurrent lists, one for names that are okay, one for changed names
			while(i.hasNext()){
				s = (String)i.next();
				if (verify_name(s)) {
					namesThatAreOK.add(s);
				} else {
					namesWithErrors.add(s);
					use.add(Boolean.TRUE);
				}
			}
			// must be done after initializing namesWithErrors...
			i = namesWithErrors.iterator();
			while (i.hasNext()){
				nameChangesSuggested.add(suggestBetterName((String)i.next()));
			}

		}
	}



	/**
	 * Returns true only if the name is not yet accepted and assertValidName returns null.
	 */
	private boolean verify_name(String s){
		// return true if there are no changes required
		if (namesThatAreOK.contains(s))
			return false;
		
		String changedName = namingService.assertValidName(s, parentPage);
		return changedName == null;
	}


	/**
	 * Starts from makeValidName(orig). While the candidate clashes with an accepted name or an
	 * existing suggestion, it tries makeValidName(valid + "_1"), then "_2", and so on. For
	 * example, if valid is already accepted and valid_1 is free, the result is makeValidName(valid
	 * + "_1").
	 */
	protected String suggestBetterName(String orig) {
		String modified_name;
		boolean finished;
		int i;
		finished = false;
		String validName = namingService.makeValidName(orig, parentPage);
		modified_name = validName;
		i=0;
		while (!finished){
			if (namesThatAreOK.contains(modified_name) || nameChangesSuggested.contains(modified_name))
				modified_name = namingService.makeValidName(validName + "_" + String.valueOf(++i), parentPage);
			else 
				finished = true;
		}
		return modified_name;
	}


	/**
	 * Suggestion i is included only when use[i] is TRUE, relying on use and nameChangesSuggested
	 * having the same order.
	 */
	public AbstractList getVerifiedNames() {
		ArrayList names = new ArrayList(namesThatAreOK);
		for (int i = 0; i< use.size(); i++)
			if ((Boolean)use.get(i))
				names.add(nameChangesSuggested.get(i));
		return names;
	}
	
	public int getNumVerified(){
		return namesThatAreOK.size();
	}
	
	public int getNumErrors(){
		return namesWithErrors.size();
	}


	public int getRowCount() {
		return namesWithErrors.size();	
	}


	public int getColumnCount(){
		return NUM_COLUMNS;
	}
	

	public Object getValueAt(int row, int col) {
		Object s = null;
		switch(col){
			case CLASSES_COLUMN:	s = namesWithErrors.get(row); break;
			case SUGGESTED_COLUMN: s = nameChangesSuggested.get(row); break;
			case USE_COLUMN: s = use.get(row);
		}
		return s;
	}


	public String getColumnName(int column){
		return columnNames[column];
	}

	public Class getColumnClass(int column){
		return columnClasses[column];
	}

	/**
	 * The suggestion column is read-only. Editing the original name regenerates it instead.
	 */
	public boolean isCellEditable(int row, int column){
		return column == CLASSES_COLUMN || column == USE_COLUMN;
	}
	
	
	/**
	 * The inherited AbstractTableModel.setValueAt has an empty body. The lists are updated by the
	 * switch below.
	 */
	public void setValueAt(Object o, int row, int column){
		super.setValueAt(o, row, column);

		switch (column){
		case CLASSES_COLUMN:	// if edit the name, also alter the suggestion
			namesWithErrors.set(row, o);
			nameChangesSuggested.set(row, suggestBetterName((String)o));
			fireTableRowsUpdated(row, row);
			break;
		case USE_COLUMN:
			use.set(row, o);
			break;
		}
	}
	
}
