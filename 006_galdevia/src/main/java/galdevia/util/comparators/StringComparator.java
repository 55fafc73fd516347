package galdevia.util.comparators;

import java.util.Comparator;

/**
 * Compares two Strings in their natural order.
 */
public class StringComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    return ((String) o1).compareTo((String) o2);
  }
}
