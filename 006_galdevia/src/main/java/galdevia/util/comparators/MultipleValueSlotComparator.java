package galdevia.util.comparators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import galdevia.BioObject;

/**
 * <p>Title: MultipleValueSlotComparator</p>
 * <p>Description: Comparator to compare instances of the
 * <a href="{@docRoot}/galdevia/BioObject.html">BioObject</a> class using the
 * value of a particular Slot in each BioObject instance.</p>
 * <p> It assumes that the sort will have to be conducted on a slot that has many values.
 * </p>
 *
 */
public class MultipleValueSlotComparator extends ResultComparator
{


  /**
   * Constructor
   * @param slot String
   */
  public MultipleValueSlotComparator(final String slot)
  {
	  super(slot);
  }

  /**
   * Constructor
   * @param slot String
   * @param direction int
   */
  public MultipleValueSlotComparator(final String slot, final int direction)
  {
    this(slot, direction, ResultComparator.SORT_MODE);
  }


  /**
   * Constructor
   * @param slot String
   * @param direction int
   * @param mode int
   */
  public MultipleValueSlotComparator(final String slot,
                           final int direction,
                           final int mode)
  {
	  super(slot,direction,mode);

  }


  /**
   * Constructor
   * @param slot String
   * @param direction int
   * @param mode int
   * @param regexMode int
   */
  public MultipleValueSlotComparator(final String slot,
                           final int direction,
                           final int mode,
                           final int regexMode)
  {
	  super(slot,direction,mode,regexMode);
  }
  /**
   * compare method
   * @param o1 Object
   * @param o2 Object
   * @return int
   */
  public int compare(final Object o1, final Object o2)
  {
    // o1 must be a BioObject. When o2 is also a BioObject the result orders the two; when o2 is a
    // String or Number it is a query value and the result tests o1 against it.
    try
    {

      boolean o1Null = false;
      boolean o2Null = false;
      String o1value = "";
      String o2value = "";
      ArrayList o1Sorted = new ArrayList();
      Comparator comparator = new StringComparator();

      if (!(o1 instanceof BioObject))
      {
        System.err.println(
            "First arg to MultipleValueSlotComparator must be a BioObject.");

        return 0;
      }

      Collection o1values = ((BioObject) o1).getFieldValues(mySlot);

      if ((o1values == null) || (o1values.isEmpty()))
      {
        o1Null = true;
      }
      else
      {

      	// construct array list of strings to be sorted
      	Iterator toSort = o1values.iterator();
      	while (toSort.hasNext())
      	{
      		// Values are lower-cased and sorted, and the smallest stands for the object, e.g.
      		// {"Zeta", "alpha"} gives ["alpha", "zeta"] and o1value "alpha".
      		o1Sorted.add(String.valueOf(toSort.next()).toLowerCase());
      	}


        // sort the array list
        Collections.sort(o1Sorted,comparator);

        // extract first element
        o1value = (String) o1Sorted.get(0);
      }

      if (!(o2 instanceof BioObject))
      {
        if ((o2 instanceof String))
        {
          if ((myMode == PATTERN_MATCH_MODE) && (myRegex != null))
          {



        	  // Tests the regex compiled by setRegularExpression, not o2's text. Any value
        	  // matching gives 0; no match, including an object with no values, gives -1.
        	  for (int i = 0; i < o1Sorted.size(); i++)
        	  {
        		  o1value = (String)o1Sorted.get(i);
        		  if ( myRegex.search(o1value) )
        		  {
        			  return 0;
        		  }
        	  }
        	  return -1; // no match found

          }


          // Empty o1 is checked only after pattern mode, so in that mode an empty object simply
          // fails to match.
          if (o1Null || (o2 == null))
          {
            return fixNullCompare(o1value, o2);
          }
          o2value = String.valueOf(o2).toLowerCase();

          // The constructors accept only PATTERN_MATCH_MODE and SORT_MODE; the other modes reach
          // here through setMode.
          switch (myMode)
          {
            case ResultComparator.SORT_MODE :
              return sortCompare(o1value, o2value);
            case ResultComparator.LESS_THAN_MODE :
	          // The less, greater and is tests look at every value of o1, not only the smallest
	          // one.
	          return lessThanCompare(o1Sorted,o2value);
	        case ResultComparator.GREATER_THAN_MODE :
	          return greaterThanCompare(o1Sorted,o2value);
	        case ResultComparator.IS_MODE :
	          return isCompare(o1Sorted,o2value);
            default :
              System.err.println("MulitpleValueSlotComparator: unknown mode");
              return 0;
          }
        }
        else if (o2 instanceof Number)
        {
          try
          {

            if (o1Null || (o2 == null))
            {
              return fixNullCompare(o1value, o2);
            }

            // throws NumberFormatException if the first value is not numeric
            Double numValue = Double.valueOf(o1value);

            switch (myMode)
            {
              case ResultComparator.SORT_MODE :
                return sortCompare(o1value, String.valueOf(o2).toLowerCase());
              case ResultComparator.LESS_THAN_MODE :
                return lessThanCompare(o1Sorted, o2);
              case ResultComparator.GREATER_THAN_MODE :
                return greaterThanCompare(o1Sorted, o2);
              case ResultComparator.IS_MODE :
                return isCompare(o1Sorted, String.valueOf(o2).toLowerCase());
              default :
                System.err.println("MulitpleValueSlotComparator: unknown mode");
                return 0;
            }
          }
          catch (NumberFormatException nfe)
          {
            return 0;
          }
        }
        else
        {
          System.err.println(
              "MultipleValueSlotComparator: second value must be a String or Number.");

          return 0;
        }
      }



      // From here both arguments are BioObjects and their sorted value lists are compared.
      ArrayList o2Sorted = new ArrayList();
      Collection o2values = ((BioObject) o2).getFieldValues(mySlot);
      if ((o2values == null) || (o2values.isEmpty()))
      {
        o2Null = true;
      }
      else
      {
      	Iterator toSort = o2values.iterator();
      	while (toSort.hasNext())
      	{
      		o2Sorted.add(String.valueOf(toSort.next()).toLowerCase());
      	}


      	Collections.sort(o2Sorted,comparator);

        o2value = (String) o2Sorted.get(0);
      }

      if (o1Null || o2Null)
      {

        // An object with no values is ordered after one that has values; two empty objects compare
        // equal.
        return fixNullCompare(o1value, o2value);
      }

      // finally compare the two sorted lists element by element
      if (myDirection == ResultComparator.ASCENDING)
      {


    	// Lists are compared value by value in sorted order; DESCENDING negates the whole result.
    	return compareCollections(o1Sorted,o2Sorted);

      }
      else
      {



         return -compareCollections(o1Sorted,o2Sorted);

      }

    }
    catch (Exception e)
    {
      System.err.println("Exception in MultipleValueSlotComparator: " + e);
      e.printStackTrace();
    }

    return 0;
  } // compare

  /**
   * Compares the collections passed to it element by element and returns
   * the first non-zero String compareToIgnoreCase() result, or 1, -1 or zero
   * depending on which collection is longer.
   * @param coll1 Collection
   * @param coll2 Collection
   * @return int
   */
  public int compareCollections(Collection coll1, Collection coll2)
  {
  	// Longer list wins on a common prefix, e.g. ["a", "b"] against ["a"] gives 1 and ["a"] against
  	// ["a", "b"] gives -1.
  	int comp;

  	//now iterate over both collections in turn
  	Iterator iter1 = coll1.iterator();
  	Iterator iter2 = coll2.iterator();

  	while (iter1.hasNext())
  	{
  		String value1 = String.valueOf(iter1.next());
  		if (iter2.hasNext())
  		{
  			String value2 = String.valueOf(iter2.next());
  			// has next for 2nd object
  			// do the comparison
  			comp = value1.compareToIgnoreCase(value2);
  			if (comp != 0)
  			{
  				return comp;
  			}
  		}
  		else
  		{
  			// no next for second object but there was for the first object
  			return 1;
  		}
  	}

  	if (iter2.hasNext())
  	{
  		// no next for first object but there was for the second object
  		return -1;
  	}
  	return 0; // the collections are exactly the same
  }

  /**
   * sortCompare method
   * @param o1value String
   * @param o2value String
   * @return int
   */
  private int sortCompare(final String o1value, final String o2value)
  {
    int compVal;

    // Equal values give 1, never 0, whatever the direction.
    if ((compVal = o1value.compareToIgnoreCase(o2value)) == 0)
    {
      return 1;
    }
    else if (myDirection == ResultComparator.ASCENDING)
    {
      return compVal;
    }
    else
    {
      return -compVal;
    }
  }

  /**
   * greaterThanCompare method
   * @param o1sorted Collection
   * @param o2value String, or a Number to compare the values as numbers
   * @return int
   */
  private int greaterThanCompare(final Collection o1sorted, final Object o2value)
  {
	  // 1 if any value is above o2value, else 0 if one equals it exactly, else -1; e.g. values
	  // ["b", "d"] with "c" give 1. Both sides are already lower case, so contains works as an
	  // exact match.
	  Iterator o1values = o1sorted.iterator();
	  while (o1values.hasNext())
	  {
		  String next = String.valueOf(o1values.next());
		  if (compareValue(next, o2value) > 0)
	      {
	        return 1;
	      }
	  }
	  if (o1sorted.contains(String.valueOf(o2value).toLowerCase()))
	  {
		  return 0;
	  }
	  else
	  {
	   return -1;
	  }
  }

  /**
   * lessThanCompare method
   * @param o1sorted Collection
   * @param o2value String, or a Number to compare the values as numbers
   * @return int
   */
  private int lessThanCompare(final Collection o1sorted, final Object o2value)
  {
	  // Mirror of greaterThanCompare: 1 if any value is below o2value, 0 on an exact match only,
	  // otherwise -1.
	  Iterator o1values = o1sorted.iterator();
	  while (o1values.hasNext())
	  {
		  String next = String.valueOf(o1values.next());
		  if (compareValue(next, o2value) < 0)
	      {
	        return 1;
	      }
	  }
	  if (o1sorted.contains(String.valueOf(o2value).toLowerCase()))
	  {
		  return 0;
	  }
	  else
	  {
	   return -1;
		  }

  }

  /**
   * Compares a value with o2value: as numbers when o2value is a Number (a value that is not a
   * number throws NumberFormatException), otherwise as text ignoring case.
   */
  private int compareValue(final String value, final Object o2value)
  {
	  if (o2value instanceof Number)
	  {
		  return Double.valueOf(value).compareTo(((Number) o2value).doubleValue());
	  }
	  return value.compareToIgnoreCase((String) o2value);
  }

  /**
   * isCompare method
   * @param o1sorted Collection
   * @param o2value String
   * @return int
   */
  private int isCompare(final Collection o1sorted, final String o2value)
    {
      // Exact match against the lower-cased values; 0 when found, otherwise -1.
      if (o1sorted.contains(o2value))
        return 0;
      else return -1;
    }

}
