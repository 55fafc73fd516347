package galdevia.util.comparators;

import java.util.Comparator;

import galdevia.BioObject;

/**
 *  An implementation of ResultComparator that compares a BioObject slot value
 *  with that of another BioObject, a String or a Number.
 *  Will return 0 if the arguments cannot be compared.
 */

public class SlotValueComparator extends ResultComparator implements Comparator {
	/* An instance of this class must be given a slot name to sort on when created. */
	public SlotValueComparator(String slot) {
		super(slot);
	}

	public SlotValueComparator(String slot, int direction) {
		// Passes mode 11 when no mode is given. compare only treats mode 10, pattern matching,
		// specially.
		this(slot, direction, SORT_MODE);
	}

	public SlotValueComparator(String slot, int direction, int mode) {
		super(slot, direction, mode);
	}

	/**
	 * Values compare as strings, ignoring case. Against a Number, o1's value is parsed as a double
	 * instead. Direction 1 is ascending and every other direction is descending. Anything that
	 * cannot be compared gives 0.
	 */
	public int compare(Object o1, Object o2) {

		try {

			if(!(o1 instanceof BioObject)) {
				System.err.println("First arg to SlotValueComparator must be a BioObject.");
				return 0;
			}
			String o1value = "";
			Object obj1 = ((BioObject)o1).getFieldValue(mySlot);
			if (obj1 != null) {
				o1value = String.valueOf(obj1);
			}
			String o2value = "";

			// direction 1 = ascending
			if(o2 instanceof BioObject) {
				Object obj2 = ((BioObject)o2).getFieldValue(mySlot);

				// A missing value on either side goes to fixNullCompare before any string
				// conversion.
				if (obj1 == null || obj2 == null) {
					return fixNullCompare(obj1, obj2);   //null safe
				}

				o2value = String.valueOf(obj2);

				if(myDirection == ASCENDING) {
					return(o1value.compareToIgnoreCase(o2value));
				}
				else {
					return -(o1value.compareToIgnoreCase(o2value));
				}

			} else if(o2 instanceof String) {

				// mode 10 = pattern match
				if (myMode == PATTERN_MATCH_MODE && myRegex != null) {
					// In pattern mode the result is only a match test: 0 when o1's value matches
					// and -1 otherwise. Direction is ignored here.
					if (myRegex.search(o1value)) {     // null safe
						return 0;
					} else {
						return -1;
					}
				}

				if (o2 == null || obj1 == null) {
					return fixNullCompare(obj1, o2);   //null safe
				}

				o2value = o2.toString();

				if(myDirection == ASCENDING) {
					return(o1value.compareToIgnoreCase((String)o2));
				}
				else {
					return -(o1value.compareToIgnoreCase((String)o2));
				}

			} else if(o2 instanceof Number) {

				try {
					if (obj1 == null || o2 == null) {
						return fixNullCompare(obj1, o2);   //null safe
					}

					// A value such as "12.5" is compared numerically with the Number. A value that
					// does not parse makes the pair equal.
					Double numValue = new Double(o1value);
					if(myDirection == ASCENDING) {
						return(numValue.compareTo(((Number)o2).doubleValue()));
					}
					else {
						return -(numValue.compareTo(((Number)o2).doubleValue()));
					}

				} catch(NumberFormatException nfe) {
					return 0;
				}
			}
			else {
				System.err.println("SlotValueComparator: second value must be a String or Number.");
				return 0;
			}
		}

		catch(Exception e) {
			System.err.println("Exception in SlotValueComparator: " + e);
			e.printStackTrace();
			return 0;
		}

	} //-- compare
} //-- SlotValueComparator
