/*
 * Orders SearchResult rows for a results table by one column chosen at construction: the frame's
 * browser text, its direct type, the matched slot, the matched value, the graph, or a one-letter
 * icon code. compare reads columnIndex on each call and runs the matching branch. Two private
 * helpers derive the type and the icon code from the frame's Protégé kind.
 */
package galdevia.util.comparators;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Slot;

import java.util.Comparator;

import galdevia.SearchResult;

/**
A Comparator for sorting SearchResults, based on the desired column to sort on.

col 1 :  InstanceName
col 2 :  Type
col 3 :  matched slot
col 4 :  matched value
col 5 :  graph
col -1 : value for Icon

@see galdevia.SearchResult
*/
public class SearchResultComparator implements Comparator {
	/**
	 * Column number set by the constructor; any value other than 1 to 5 or -1 falls through to the
	 * same frame-name ordering as column 1.
	 */
	private int columnIndex = 1;
		
	public SearchResultComparator(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	public int compare(Object o1, Object o2) {
		SearchResult o1SR = (SearchResult)o1;
		SearchResult o2SR = (SearchResult)o2;
        
		if(columnIndex ==1) {
			return o1SR.getFrame().getBrowserText().compareTo(o2SR.getFrame().getBrowserText());
		}
		
		else if(columnIndex ==2) {
			// getDirectType returns null for a frame that is not a Cls, Slot or Instance.
			Cls type1 = getDirectType(o1SR.getFrame());
			Cls type2 = getDirectType(o2SR.getFrame());
			return type1.getBrowserText().compareTo(type2.getBrowserText());						
		}
		
		else if(columnIndex ==3) {
		  // A result without a matched slot comes before any with one; two without count as equal,
		  // so a stable sort keeps those rows in their existing order.
		  if(o1SR.getMatchedSlot() != null && o2SR.getMatchedSlot() != null) {
				  return o1SR.getMatchedSlot().compareTo(o2SR.getMatchedSlot());
		  }			
		  else {
			  return (o1SR.getMatchedSlot() == null ? 0 : 1) - (o2SR.getMatchedSlot() == null ? 0 : 1);
		  }
		}			
		
		else if(columnIndex ==4) {
			// A matched value that is neither a String nor an Instance stays empty, so it sorts
			// before every non-empty value.
			String mv1 = "";
			String mv2 = "";
			if(o1SR.getMatchedValue()  instanceof String) {
				mv1 = (String)o1SR.getMatchedValue();					
			} 
			else if(o1SR.getMatchedValue()  instanceof Instance) {
				mv1  = ((Instance)o1SR.getMatchedValue()).getBrowserText();
			}
			
			if(o2SR.getMatchedValue()  instanceof String) {
				mv2 = (String)o2SR.getMatchedValue();				
			} 
			else if(o2SR.getMatchedValue()  instanceof Instance) {
				mv2  = ((Instance)o2SR.getMatchedValue()).getBrowserText();
			}
			
			return mv1.compareTo(mv2);	
		}
		else if(columnIndex ==5) {
			String graph1 = "";
			String graph2 = "";
			// A result with no graph compares as the empty string, which places it ahead of
			// results that have one.
			if(o1SR.getGraph() != null) {
				graph1 = o1SR.getGraph().getBrowserText();
			}
			if(o2SR.getGraph() != null) {
				graph2 = o2SR.getGraph().getBrowserText();
			}
			
			return graph1.compareTo(graph2);	
		}
				
		else if(columnIndex == -1) {
			// Orders by icon letter, so classes ("C") come before plain instances ("I"), then
			// metaclasses ("M"), then slots ("S").
			return getStringForIcon(o1SR.getFrame()).compareTo(getStringForIcon(o2SR.getFrame()));
		}
		else {
			return o1SR.getFrame().getBrowserText().compareTo(o2SR.getFrame().getBrowserText());			
		}
	}
	
	
	/** 
	Return the Direct Type for the Frame
	*/
	private Cls getDirectType(Frame frame) {
		Cls type = null;
		if(frame instanceof Cls) {
			type = ((Cls)frame).getDirectType();
		}
		else if(frame instanceof Slot) {
			type = ((Slot)frame).getDirectType();
		}
		else if(frame instanceof Instance) {
			type = ((Instance)frame).getDirectType();
		}
		else {
			type = null;	
		}
		return type;
	}
	
	/**
	 * Equal only to this same object, so two comparators on the same column still count as
	 * different.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Metaclasses are told apart inside the Cls branch; a frame of none of the listed kinds keeps
	 * the default "I" and is grouped with plain instances.
	 */
	private String getStringForIcon(Frame frame) {
		String iconType = "I";
		    if((frame instanceof Instance) && (!(frame instanceof Cls)) && (!(frame instanceof Slot))) {
				iconType = "I";					
			}
			else if(frame instanceof Cls) {
				if (((Cls) frame).isMetaCls()) {
					iconType = "M";
				}
				else {
					iconType = "C";
				}
			}
			else if(frame instanceof Slot) {
				iconType = "S";
			}	
		return iconType;	
	}	

}
