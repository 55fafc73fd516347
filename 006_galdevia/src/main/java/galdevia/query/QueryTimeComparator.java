package galdevia.query;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Comparator to sort objects implementing the query
 * interface in chronological order (earliest to latest)
 *
 */
public class QueryTimeComparator implements Comparator {

  /**
   * Compare two objects in accord with the method specification
   * of the Comparator interface.
   * @see Comparator#compare
   *
   *
   * @param o1 First object to be compared
   * @param o2 Second object to be compared
   * @return int -1 if the first is less than, 0 if equal, and +1 if
   *             greater than the second
   */
  public int compare (Object o1, Object o2)
  {
    // Both timestamps must be non-null. Equal instants compare as 0, so ordering among them
    // depends on the sort.
    Calendar time1 = ((Query)o1).getTimeStamp();
    Calendar time2 = ((Query)o2).getTimeStamp();

    if ( time1.after(time2) )
      return 1;
    else if (time1.before(time2) )
      return -1;
    else
      return 0;
  }


  /**
   * Use the default object equals method
   *
   * @param obj the object to compare
   * @return boolean true iff this is the same object
   */
  public boolean equals (Object obj)
  {
    if ( obj == this )  //identity only
      return true;
    return false;
  }
}
