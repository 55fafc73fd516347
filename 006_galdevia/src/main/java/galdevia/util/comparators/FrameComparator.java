package galdevia.util.comparators;

import edu.stanford.smi.protege.model.Frame;

import java.util.Comparator;

/**
 * Compares two frames by their browser text, ignoring case, and then by name, so that distinct
 * frames with the same browser text stay apart in a sorted set.
 */
public class FrameComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    Frame f1 = (Frame) o1;
    Frame f2 = (Frame) o2;
    int c = f1.getBrowserText().compareToIgnoreCase(f2.getBrowserText());
    return (c != 0) ? c : f1.getName().compareTo(f2.getName());
  }
}
