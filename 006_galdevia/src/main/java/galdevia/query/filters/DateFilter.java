package galdevia.query.filters;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import galdevia.exception.KBException;
import galdevia.util.comparators.FrameNameComparator;

/**
 * <p>Title: Web-Protege</p>
 * <p>Description: A filter on the date a frame was modified or created.</p>
 */
public class DateFilter implements Filter {
  // Constants for the type of date to filter.
  /**
   * Any other date type makes passesFilter reject every frame.
   */
  public static final String CREATION = "creation";
  public static final String MODIFICATION = "modification";

  // private members
  private String m_dateType;
  private SimpleDate m_minDate;
  private SimpleDate m_maxDate;

  /**
   * This records whether either date parsed. The constructor throws only when neither date
   * parses.
   */
  private boolean m_isValidFilter;


  /**
     * Constructor.  The data type and at least one date must be passed in.
     */
    public DateFilter(String dateType,
          String minYear, String minMonth, String minDay,
          String maxYear, String maxMonth, String maxDay)
         throws KBException {
      super();

      // Take the type of date to filter on - creation or modification
      m_dateType = dateType;

      // Take the min date in the range
      try {
        m_minDate = new SimpleDate(minYear, minMonth, minDay);
        m_isValidFilter = true;
      } catch (KBException e) {
        m_minDate = null;
        m_isValidFilter = false;
      }

      // Take the high date in the range
      try {
        m_maxDate = new SimpleDate(maxYear, maxMonth, maxDay);
        m_isValidFilter = true;
      } catch (KBException e) {
        m_maxDate = null;
        if (!m_isValidFilter) {
          // Neither high or low values are valid
          throw new KBException("Invalid high/low limits in range");
        }
      }
    }

    /**
     * Tests to see if a frame passes this filter.
     */
    public boolean passesFilter(Frame frame) throws KBException {
      // Test only if valid filter
      if (!m_isValidFilter) {
        return false;
      }

      Slot slot;
      String fullDate;

      // Get the slot to test - creation or modification
      if (CREATION.equals(m_dateType)) {
        // The timestamp is read by position: year from characters 0-3, month from 5-6 and day from
        // 8-9, as in "yyyy/mm/dd".
        slot = frame.getKnowledgeBase().getSlot(":CREATION-TIMESTAMP");
        fullDate = (String)frame.getOwnSlotValue(slot);
      } else if (MODIFICATION.equals(m_dateType)) {
        slot = frame.getKnowledgeBase().getSlot(":MODIFICATION-TIMESTAMP");
        fullDate = (String)frame.getOwnSlotValue(slot);
      } else {
        return false;
      }

      if (fullDate != null && !"".equals(fullDate)) {
        // A value shorter than ten characters, or one with non-digits in those positions, throws
        // here, and the exception is not caught.
        int year = Integer.parseInt(fullDate.substring(0,4));
        int month = Integer.parseInt(fullDate.substring(5, 7));
        int day = Integer.parseInt(fullDate.substring(8,10));

        SimpleDate validDate = null;
        // Make the test date
        try {
          validDate = new SimpleDate(year, month, day);
        } catch (KBException e) {
          // unparsable date found on frame!
          return false;
        }

        // Test for these dates
        if (m_minDate != null) {
          // Both bounds are inclusive. Fields are compared in order, so a year-only lower bound
          // (month 0) admits every day of that year.
          if (m_minDate.compare(validDate) > 0) {
            return false;
          }
        }

        if (m_maxDate != null) {
          if (m_maxDate.compare(validDate) < 0) {
            return false;
          }
        }

        return true;
      } else {
        return false;
      }
    }

    /**
     * Returns an empty set; a date cannot be an entry point for a search.
     */
    public SortedSet getFrames(KnowledgeBase kb) {
      // date cannot be entry point for search
      return new TreeSet();
    }

    /**
     * Filter a collection of frames for this filter.
     */
    public SortedSet getFrames(Collection frames) throws KBException {
      // Only filter frames that are passed in - no new frames are created for
      // this filter type.

      if  (frames != null && frames.size() > 0) {
        Iterator iter = frames.iterator();
        // Matching frames come back sorted by name. Frames whose names compare equal collapse to
        // one.
        TreeSet filteredFrames = new TreeSet(new FrameNameComparator());
        Frame next;

        while (iter.hasNext()) {
          next = (Frame)iter.next();
          if (passesFilter(next)) {
            filteredFrames.add(next);
          }
        } // while

        return filteredFrames;
      } else {
        return new TreeSet();
      }
    }

    /**
     * Returns the string to display as the name of the filter.
     */
    public String getFilterDisplayName() {
      if (CREATION.equals(m_dateType)) {
    // Any date type other than CREATION is shown as the modification date.
    return "Entry Date";
      } else {
    return "Modification Date";
  }
    }

    /**
     * Returns a string representing the value of the filter.
     */
    public String getFilterValue() {
      StringBuffer buffer = new StringBuffer(60);
      if (m_minDate != null) {
    buffer.append("from ");
    buffer.append(m_minDate.toString());
      }

      if (m_maxDate != null) {
    buffer.append(" to ");
    buffer.append(m_maxDate.toString());
      }

      return buffer.toString();
    }

    /**
     * Returns a string representation of the object to be used as the item in
     * the box on the UI.
     */
    public String toString() {
      /* returns:
       * Entry|Modification Date from yyyy/mm/dd to yyyy/mm/dd
       */

      StringBuffer buffer = new StringBuffer(60);

      buffer.append(getFilterDisplayName());
      buffer.append(" ");
      buffer.append(getFilterValue());

      return buffer.toString();
    }
}
