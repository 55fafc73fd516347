/*
 * Sorts Slots by their toString text without regard to case, so "Name" comes before "organism".
 */
package galdevia.util.comparators;

import edu.stanford.smi.protege.model.Slot;

import java.util.Comparator;

/**
A Comparator for sorting Slots by name, ignoring case.
*/
public class SlotNameComparator implements Comparator {

	public SlotNameComparator(){}

	public int compare(Object o1, Object o2) {

		// Any argument that is not a Slot throws ClassCastException here.
		String o1Name = ((Slot)o1).toString();
		String o2Name = ((Slot)o2).toString();

			return o1Name.compareToIgnoreCase(o2Name);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else {
			return false;
		}
	}

}
