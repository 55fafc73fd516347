package galdevia.util.comparators;

import edu.stanford.smi.protege.model.Frame;

import java.util.Comparator;

/**
 * Compares two frames by their names, ignoring case.
 */
public class FrameNameComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
   // Orders by toString, not by any separate name property. Arguments must be Frames or the cast
   // throws; a null string on either side makes the pair equal.
   String name1 = ((Frame) o1).toString();
   String name2 = ((Frame) o2).toString();
   if ((name1!=null)&&(name2!=null))
   {
    return (name1.compareToIgnoreCase(name2));
   }
   else
   {
     return 0;
   }
  }
  /**
   * equals method
   *
   * @param obj Object
   * @return boolean
   */
  public boolean equals(final Object obj)
  {
    // Equal only to this same instance.
    if (obj == this)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
