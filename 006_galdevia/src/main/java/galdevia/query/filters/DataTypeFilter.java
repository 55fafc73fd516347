package galdevia.query.filters;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import galdevia.util.comparators.FrameNameComparator;

/**
 * A filter based on the data type of a frame.
 */
public class DataTypeFilter implements Filter {
  /**
   * Exactly one of m_dataType and m_dataTypeName is set, depending on which constructor ran. The
   * other stays null.
   */
  Cls m_dataType;
  String m_dataTypeName;
  /**
   * This is set only when a name-built filter resolves its name against a knowledge base. Until
   * then getFilterValue returns null for such a filter.
   */
  String m_dataTypeDisplayName;

  /**
   * Constructor.  Must have a valid data type specified.
   */
  public DataTypeFilter(Cls dataType) throws QueryFilterException {
    super();
    if (dataType != null) {
      m_dataType = dataType;
    } else {
      throw new QueryFilterException(
                 "DataTypeFilter.constructor: null dataType");
    }
  }

  public DataTypeFilter(String dataTypeName) throws QueryFilterException {
    super();
    if (dataTypeName != null) {
      m_dataTypeName = dataTypeName;
    } else {
      throw new QueryFilterException(
            "DataTypeFilter.constructor: null dataTypeName");
    }
  }

  /**
   * Tests to see if a frame passes this filter: it must be an instance of the
   * data type (or of a subclass), as getFrames(kb) gives.  Resolves the display
   * name of the data type.
   */
  public boolean passesFilter(Frame frame) {

    boolean passes = false;
    if (frame != null) {
      Cls dataType;
      if (m_dataType == null) {
        // A name-built filter resolves against the knowledge base of each frame it tests, so the
        // same filter can be used with different knowledge bases.
        dataType = frame.getKnowledgeBase().getCls(m_dataTypeName);
        if (dataType != null) {
          m_dataTypeDisplayName = dataType.toString();
        }
      } else {
        dataType = m_dataType;
      }
      passes = dataType != null && dataType.getInstances().contains(frame);
    }

    return passes;
  }

  /**
   * Returns a collection of all instances of the data type.  These should be
   * the only entry points for the search
   */
  public SortedSet getFrames(KnowledgeBase kb) {
    // Instances are kept in name order. Two frames that compare as equal under this comparator are
    // kept only once.
    SortedSet result = new TreeSet(new FrameNameComparator());

    if (m_dataType != null) {
      result.addAll(m_dataType.getInstances());
    } else {
      // A name that matches no class gives an empty set, not an error.
      Cls dataType = kb.getCls(m_dataTypeName);
      if (dataType != null) {
        result.addAll(dataType.getInstances());

        m_dataTypeDisplayName = dataType.toString();
      }
    }

    return result;
  }

  /**
   * Filter a collection of frames for this filter.
   */
  public SortedSet getFrames(Collection frames) {
    // Only filter frames that are passed in - no new frames are created for
    // this filter type.

    if  (frames != null && frames.size() > 0) {
      TreeSet filteredFrames = new TreeSet(new FrameNameComparator());
      Iterator iter = frames.iterator();
      Frame next;

      while (iter.hasNext()) {
        next = (Frame)iter.next();
        if (passesFilter(next)) {
          filteredFrames.add(next);
        }
      } // while

      return filteredFrames;
    } else {
      // Null or empty input gives an empty set, never null.
      return new TreeSet();
    }
  }


  /**
   * Returns the string representing the search value of this filter.
   */
  public String getFilterValue() {
    if (m_dataType != null) {
      return m_dataType.getBrowserText();
    } else {
      return m_dataTypeDisplayName;
    }
  }

  /**
   * Returns the string to display as the name of the filter.
   */
  public String getFilterDisplayName() {
    return "Data Type";
  }

  /**
   * Returns a string representation of the object to be used as the item in
   * the box on the UI.
   */
  public String toString() {
    return new StringBuffer("Data Type: ").append(getFilterValue()).toString();
  }
}
