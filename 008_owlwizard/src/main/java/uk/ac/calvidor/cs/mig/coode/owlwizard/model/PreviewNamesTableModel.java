/*
 * Extends ErrorsTableModel to show every name: rows with errors come first, followed by the
 * accepted names, and all of them start ticked. The constructor appends one TRUE per accepted name
 * after the error flags, so use[i] lines up with table row i throughout.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import java.util.AbstractList;
import java.util.ArrayList;

import uk.ac.calvidor.cs.mig.coode.owlwizard.EntriesSource;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.NamingService;

public class PreviewNamesTableModel extends ErrorsTableModel{


	public PreviewNamesTableModel(AbstractList names, NamingService namingService, EntriesSource parentPage){
		super(names, namingService, parentPage);
		for(int i=0; i<namesThatAreOK.size(); i++){
			use.add(Boolean.TRUE);
		}
	}


	public int getRowCount(){
		return namesThatAreOK.size() + namesWithErrors.size();
	}
	

	/**
	 * Rows from namesWithErrors.size() onward map to accepted names. Those rows have no suggestion
	 * and show null.
	 */
	public Object getValueAt(int row, int col) {
		Object s = null;
		switch(col){
			case CLASSES_COLUMN:	
				if (row >= namesWithErrors.size())
					s = namesThatAreOK.get(row - namesWithErrors.size());
				else
					s = namesWithErrors.get(row); 
				break;
			case SUGGESTED_COLUMN: 
				if (row >= namesWithErrors.size())
					s = null;
				else
					s = nameChangesSuggested.get(row); 
				break;
			case USE_COLUMN: s = use.get(row);
		}
		return s;
	}


	/**
	 * Renaming an accepted row only replaces it in namesThatAreOK and makes no suggestion.
	 * Renaming an error row regenerates its suggestion.
	 */
	public void setValueAt(Object o, int row, int column){
		switch (column){
		case CLASSES_COLUMN:	// if edit the name, also alter the suggestion
			if (row >= namesWithErrors.size()){
				namesThatAreOK.set(row - namesWithErrors.size(), o);
			} else {
				namesWithErrors.set(row, o);
				nameChangesSuggested.set(row, suggestBetterName((String)o));
				fireTableRowsUpdated(row, row);
			}
			break;
		case USE_COLUMN:
			use.set(row, o);
			break;
		}
	}
	
	/**
	 * Walks every row in table order: ticked error rows contribute their suggestion, and ticked
	 * accepted rows contribute the name itself. For example, with 2 errors, row 3 maps to
	 * namesThatAreOK[1].
	 */
	public AbstractList getVerifiedNames(){
		int numChanges = use.size(), errors = namesWithErrors.size();
		AbstractList names = new ArrayList(numChanges);
		for (int i=0; i<numChanges; i++){
			if ((Boolean)use.get(i)){
				if (i >= errors)
					names.add(namesThatAreOK.get(i-errors));
				else
					names.add(nameChangesSuggested.get(i));
			}
		}
		return names;
	}
}
