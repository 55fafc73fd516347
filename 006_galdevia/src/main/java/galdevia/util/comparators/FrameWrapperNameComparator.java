/*
 * Orders FrameWrapper objects by their toString text, ignoring case, so "beta" comes before
 * "Gamma". If either text is null, the two count as equal.
 */
package galdevia.util.comparators;

import java.util.Comparator;

import galdevia.FrameWrapper;

/**
 * Compares two frame wrappers by their names, ignoring case.
 */

public class FrameWrapperNameComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
  String name1 = ((FrameWrapper) o1).toString();
  String name2 = ((FrameWrapper) o2).toString();
  if ((name1!=null)&&(name2!=null))
  {
    return (name1.compareToIgnoreCase(name2));
  }
  else
  {
    return 0;
  }
    }
}
