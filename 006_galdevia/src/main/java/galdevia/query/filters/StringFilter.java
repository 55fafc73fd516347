package galdevia.query.filters;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import galdevia.exception.KBException;
import galdevia.util.comparators.FrameComparator;
import galdevia.util.comparators.FrameNameComparator;

/**
 * <p>Title: StringFilter.java</p>
 * <p>Description: a filter that can search using normal "Google" syntax.  i.e."
 * a query can be multiple terms.  The filter takes an initial set of frames
 * to search on, and returns a subset of that list.</p>
 */
public class StringFilter implements Filter {
  /**
   * Caps the number of references fetched for each search term.
   */
  private static final int MAX_MATCHES = 10000;

  private String m_search;
  /**
   * Sub-filters that every result must pass. A DateFilter can narrow results but never supplies
   * entry points.
   */
  private ArrayList m_filters;

  /**
   * Constructor.  A search must be included for the query.  A list of filters
   * must also be passed, possibly an empty collection.
   */
  public StringFilter(String search, Collection filters)
         throws QueryFilterException {
    super();

    m_search = search;
    // A non-null list is copied. An empty or "*" search is rejected only when filters is null, so
    // the one-argument constructor accepts any search.
    if (filters != null) {
      m_filters = new ArrayList(filters);
    } else if (m_search == null || m_search.equals("*") ||
               m_search.equals("")) {
      throw new QueryFilterException("Empty filter");
    } else {
      m_filters = new ArrayList();
    }
  }

  public StringFilter(String search) throws QueryFilterException {
    this(search, new ArrayList());
  }

  public Collection getFilters() {
    return m_filters;
  }

  /**
   * Tests to see if a frame passes all filters: with search terms, it must be
   * among the frames getFrames gives for its knowledge base.
   */
  public boolean passesFilter(Frame frame) throws KBException {
    if (frame == null) {
      return false;
    }
    if (m_search == null || "".equals(m_search) || "*".equals(m_search)) {
      return passesAllFilters(frame);
    }
    return getFrames(frame.getKnowledgeBase()).contains(frame);
  }

  /**
   * Searches without a search string: takes the frames of the first non-date
   * filter and keeps those that pass all filters.
   */
  private SortedSet filterSearch(KnowledgeBase kb) throws KBException {
    TreeSet searchResults = new TreeSet(new FrameComparator());
    TreeSet filteredResults = new TreeSet(new FrameComparator());

    Filter firstFilter;
    Iterator iter;
    Frame frame;

    boolean onFirst = true;
    if (m_filters.size() > 0) {
      // Date filters return no frames from getFrames(KnowledgeBase), so leading date filters are
      // moved to the end until a non-date filter comes first, at most once each. This reorders
      // m_filters for good, which shows in getFilterValue.
      for (int turns = 0; onFirst && turns < m_filters.size(); turns++) {
        // Get the frames from the first filter
        firstFilter = (Filter)m_filters.get(0);
        if (firstFilter instanceof DateFilter) {
          m_filters.remove(firstFilter);
          m_filters.add(firstFilter);
        } else {
    searchResults.addAll(firstFilter.getFrames(kb));
    onFirst = false;
        }
      }

      // Filter the frames in the results set
      iter = searchResults.iterator();
      while (iter.hasNext()) {
        frame = (Frame)iter.next();
        if (passesAllFilters(frame)) {
          filteredResults.add(frame);
        }
      }

      return filteredResults;
    } else {
      return filteredResults;
    }
  }

  public SortedSet getFrames(KnowledgeBase kb) throws KBException {
    return getFrames(kb, null);
  }

  /**
   * Get a sorted list of frames that match this string filter.  A knowledge
   * base implements getMatchingReferences so that a search on each term can be
   * performed.
   */
  public SortedSet getFrames(KnowledgeBase kb, SortedSet filteredResults)
            throws KBException {

    // A null, empty or "*" search means there are no terms. The results then come from the
    // sub-filters alone.
    if (m_search == null || "".equals(m_search) || "*".equals(m_search)) {
      return filterSearch(kb);
    }

    // Term results are ordered by name, unlike filterSearch, which uses FrameComparator.
    TreeSet searchResults = new TreeSet(new FrameNameComparator());
    // A set supplied by the caller receives the matches and is returned, so results add to what it
    // already holds.
    if (filteredResults == null) {
      filteredResults = new TreeSet(new FrameNameComparator());
    }

    StringTokenizer tokenizer;
    String token;
    String word;

    Collection matchedFrames;
    Iterator iter;
    Frame frame;

    boolean firstTime = true;
    // Terms are split on whitespace and NUL.
    tokenizer = new StringTokenizer(m_search, " \t\n\r\f\0", false);

    while (tokenizer.hasMoreTokens()) {
      token = tokenizer.nextToken();

      // An operator applies to the word after it and consumes that word, so an operator as the
      // last token throws. A plain word clears token and combines by intersection. Terms apply
      // left to right with no precedence: "cat or dog not fish" gives (*cat* ∪ *dog*) minus
      // *fish*.
      if ("and".equalsIgnoreCase(token) || "or".equalsIgnoreCase(token) ||
          "not".equalsIgnoreCase(token)) {
        // handle operators
        word = new StringBuffer("*").append(tokenizer.nextToken()).
                    append("*").toString();
      } else {
        // Search on the word itself
        word = new StringBuffer("*").append(token).append("*").toString();
        token = null;
      }

      // search on the given word; the references give the frames
      matchedFrames = new ArrayList();
      for (iter = kb.getMatchingReferences(word, MAX_MATCHES).iterator(); iter.hasNext(); ) {
        matchedFrames.add(((Reference)iter.next()).getFrame());
      }

      // handle the results
      if (firstTime) {
        // handle elements in the results
        searchResults.addAll(matchedFrames);
        firstTime = false;
      } else {
        // handle subsequent terms
        if ("or".equalsIgnoreCase(token)) {
           // addall terms to list
           searchResults.addAll(matchedFrames);
        } else if ("not".equalsIgnoreCase(token)) {
           // remove all terms from list
          searchResults.removeAll(matchedFrames);
        } else {
           // add if on list
          searchResults.retainAll(matchedFrames);
        }
      }
    } // while there are tokens

    // Filter the frames in the results set
    iter = searchResults.iterator();
    while (iter.hasNext()) {
      frame = (Frame)iter.next();
      if (passesAllFilters(frame)) {
        filteredResults.add(frame);
      }
    }

    return filteredResults;
  }

  /*
   * Loops through all of the filters of this filter.
   */
  private boolean passesAllFilters(Frame frame)
          throws KBException {
    // A frame must pass every sub-filter, and an empty list passes every frame.
    for (int i=0; i<m_filters.size(); i++) {

      if (!((Filter)m_filters.get(i)).passesFilter(frame)) {
        return false;
      }
    }

    return true;
  }

  /**
   * String filter cannot filter a collection of frames, as it needs to have
   * an initial set to start with.
   */
  public SortedSet getFrames(Collection frames) {
    return new TreeSet();
  }

  /**
   * Returns the string to display as the name of the filter.
   */
  public String getFilterDisplayName() {
    return "String";
  }

   /**
   * Returns a string representing the search value of this filter.
   */
  public String getFilterValue() {
    StringBuffer buffer = new StringBuffer("Search");
    buffer.append(" ");
    buffer.append(m_search);

    if (m_filters.size() > 0) {
      buffer.append(" Limits:");
      for (int i=0; i<m_filters.size(); i++) {
        buffer.append(new StringBuffer(" ").append(((Filter)m_filters.get(i)).toString()).toString());
      }
    }

    return buffer.toString();
  }

  /**
   * Returns a string representation of the object to be used as the item in
   * the box on the UI.
   */
  public String toString() {
     // Search search value limits: test1, test2
     StringBuffer buffer = new StringBuffer(getFilterDisplayName());
     buffer.append(" ");
     buffer.append(getFilterValue());

     return buffer.toString();
  }
}
