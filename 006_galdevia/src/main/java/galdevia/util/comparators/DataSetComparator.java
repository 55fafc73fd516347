/*
 * Compares a raw value against a query operand. compare turns the first argument into text. When
 * the second is a String, compare either tests the first against a pattern built by
 * fixRegularExpression (PATTERN_MATCH_MODE) or orders the two ignoring case. When the second is a
 * Number, it parses the first as a double and compares numerically, so "10" against 5 gives 1
 * ascending and -1 descending. Null arguments go to fixNullCompare.
 */
package galdevia.util.comparators;

import com.stevesoft.pat.Regex;

/**
 * <p>Title: DataSetComparator</p> <p>Description: Comparator to compare two Data objects as part
 * of the query system.</p>
 *
 */
public class DataSetComparator extends ResultComparator
    {

      /**
       * Constructor
       */
      public DataSetComparator()
      {
        super();
      }

      /**
       * Constructor
       * @param direction int
       */
      public DataSetComparator(int direction)
      {
    	  // The slot name is fixed to "none" because compare works on the values themselves and
    	  // never reads mySlot.
    	  super("none", direction,ResultComparator.SORT_MODE);
      }

      /**
       * Constructor
       * @param slot String
       * @param direction int
       * @param mode int
       */
      public DataSetComparator(String slot, int direction, int mode)
      {
    	  super(slot,direction,mode);
      }

      /**
       * compare method
       * @param o1 Object
       * @param o2 Object
       * @return int
       */
      public int compare(Object o1, Object o2)
      {
        try
        {
          if ((o1 == null) || (o2 == null))
          {
            return fixNullCompare(o1,o2);
          }

          String o1value = String.valueOf(o1);

          if (o2 instanceof String)
          {
            if (myMode == PATTERN_MATCH_MODE)
            {
              // The String operand is the pattern. In the default CONTAINS_MODE, "abc" becomes
              // ".*abc.*(?i)"; 0 means a match and -1 means none.
              Regex rex = new Regex(fixRegularExpression((String) o2));

              if (rex.search(o1value))
              {
                return 0;
              }
              else
              {
                return -1;
              }
            }
            else
            {
              if (myDirection == ResultComparator.ASCENDING)
              {
                return o1value.compareToIgnoreCase((String) o2);
              }
              else
              {
                return -o1value.compareToIgnoreCase((String) o2);
              }
            }
          }
          else if (o2 instanceof Number)
          {
          	  try
          	  {
          		  Double numValue = Double.valueOf(o1value);
    	          if (myDirection == ResultComparator.ASCENDING)
    	          {
    	        	  return numValue
    	                        .compareTo(Double.valueOf(((Number) o2).doubleValue()));
    	          }
    	          else
    	          {
    	        	  return -numValue
    	                         .compareTo(Double.valueOf(((Number) o2).doubleValue()));
    	          }
          	  }
          	  catch (NumberFormatException nfe)
          	  {
          		  // A first value that does not parse as a number, such as "n/a" against 5, counts
          		  // as equal rather than being ordered.
          		  return 0;
          	  }
          }
          else
          {
            System.err.println(
                "DataSetComparator: second value must be a String or Number.");

            return 0;
          }
        }
        catch (Exception e)
        {
          System.err.println("Exception in DataSetComparator: " + e);
          e.printStackTrace();
        }

        // Reached only after an exception has been caught and printed, so such failures count as
        // equal.
        return 0;
      }


}
