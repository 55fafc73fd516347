package galdevia.util.comparators;

import galdevia.BioObject;

/**                                                                                                                                           
An implementation of ResultComparator that compares the cardinality of a BioObject slot
with that of another BioObject or with a numeric String or Number.
Will return 0 if the arguments cannot be compared.
**/

public class SlotCardinalityComparator extends ResultComparator {
	/* An instance of this class must be given a slot name to sort on when created. */ 
	public SlotCardinalityComparator(String slot) {
	  super(slot);
	}

	public SlotCardinalityComparator(String slot, int direction) {
	  super(slot, direction);
	}

	public SlotCardinalityComparator(String slot, int direction, int mode) {
	  super(slot, direction, mode);
	}
	
	/**
	 * Compares the slot's cardinality on o1 with o2. o2 may be another BioObject, a numeric String
	 * or a Number. An argument that cannot be compared, or any exception, gives 0.
	 */
	public int compare(Object o1, Object o2) {
	  int multiplier = 1; // make things descending by multiplying result by -1
	
	  try {
		if(!(o1 instanceof BioObject)) {
		    System.err.println("First arg to SlotCardinalityComparator must be a BioObject.");
			return 0;
		}
		double o1cardinality = ((BioObject)o1).getFieldCardinality(mySlot);
		double o2cardinality;
		
		if(o2 instanceof BioObject) {
		  o2cardinality = ((BioObject)o2).getFieldCardinality(mySlot);  
		}
		else if(o2 instanceof String) {
		    try {
			// A non-numeric string such as "abc" makes the pair equal instead of failing the sort.
			o2cardinality = Double.valueOf((String)o2).doubleValue();
		      }
		    catch(NumberFormatException nfe) {
		      return 0;
		    }
		}
		else if(o2 instanceof Number) {
		  o2cardinality = ((Number)o2).doubleValue();
		}
		else {
		    System.err.println("SlotCardinalityComparator: second value must be a String or Number.");
		    return 0;
		}
		
		// 2 = descending
		if(myDirection == DESCENDING)
		  multiplier = -1;
		
		// Direction 2 flips the sign. For cardinalities 3 and 5, ascending gives -1 and descending
		// gives 1.
		if (o1cardinality > o2cardinality) {
			return( multiplier );
		}
		else if (o1cardinality < o2cardinality) {
			return( multiplier * -1 );
		}
		else {
			return 0;
		}
	  }
	  catch(Exception e) {
	      System.err.println("Exception in SlotCardinalityComparator: " + e);
	      e.printStackTrace();
	      return 0;
	  }
	}
}
