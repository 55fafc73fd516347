package galdevia.query;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import galdevia.KBManager;
import galdevia.exception.KBException;
import galdevia.query.filters.Filter;
import galdevia.query.filters.StringFilter;
import galdevia.util.comparators.FrameNameComparator;

/**
 * An implementation of the Query interface based on knowledge base API queries.
 *
 * <p> A KbQuery is a search string and a list of Filters that the results must
 * satisfy.  The setXXX and addXXX operations only mark the cached results for reloading, and getResults
 * reloads the cache if such a method was invoked before it. To force a reload, call getResults(true).
 */
public class KBQuery implements Query {

  /**
   * Address recorded by the constructors that take none.
   */
  public static String UNKNOWN_IP_ADDRESS = "0.0.0.0";


  private KnowledgeBase m_kb = null;
  private String m_kbName = null;
  private String m_ipAddress;
  private String m_searchString;
  private ArrayList m_filters;
  private int m_resultSize;
  private TreeMap m_results;
  private boolean m_reload;
  private int m_queryNum;
  private GregorianCalendar m_time;



  /**
   * Constructor: Create an instance of this object and initially query searching over the given kb for the
   * search string as filtered by all the filters (all filters must be true for a result to be matched.)
   * Optionally, specify whether or not to perform the query when initializing the object
   * @param kbName   the name of the kb to search over
   * @param searchString  the string to search for
   * @param filters  filters that must be true of a successful match
   * @param queryNum num of this query in the current session sequence
   * @param load  should we perform the query when initializing this new object?
   * @throws KBException  if an error occurs while trying to search the knowledge base
   */
  public KBQuery (String kbName,
                  String searchString,
                  Collection filters,
                  int queryNum,
                  boolean load) throws KBException
    {
      this(kbName,searchString,filters, queryNum,load, UNKNOWN_IP_ADDRESS);
    }

  /**
   * Constructor: Create an instance of this object and, if load is true, query searching over the given kb
   * for the search string as filtered by all the filters (all filters must be true for a result to be matched.)
   * @param kbName   the name of the kb to search over
   * @param searchString  the string to search for
   * @param filters  filters that must be true of a successful match
   * @param queryNum num of this query in the current session sequence
   * @param load  should we perform the query when initializing this new object?
   * @param ipAddress ip address of the machine initiating the query
   * @throws KBException  if an error occurs while trying to search the knowledge base
   */
  public KBQuery (String kbName,
                  String searchString,
                  Collection filters,
                  int queryNum,
                  boolean load,
                  String ipAddress) throws KBException
    {
      m_searchString = searchString;
      // Copies the filters, so later changes to the caller's collection do not reach this query;
      // filters must not be null.
      m_filters = new ArrayList(filters);
      // Starts stale, so the first getResults runs a search.
      m_reload = true;
      m_ipAddress = ipAddress;
      // Results are ordered by FrameNameComparator, so keys must be values it can compare.
      m_results = new TreeMap(new FrameNameComparator());
      m_resultSize = 0;
      m_queryNum = queryNum;
      m_time = new GregorianCalendar();
      // Opening failures are ignored: m_kbName keeps the given name while m_kb stays null.
      try
        {
          if ( kbName != null )
            {
              m_kbName = kbName;
              m_kb = KBManager.openKB(kbName);
            }
        }
      catch (java.lang.Exception e)
        {
        }
      // performSearch leaves m_reload set, so the next getResults searches again.
      if ( load )
        performSearch();
    }


  /**
   * Convenience Constructor: Create an instance of this object and search over the given kb for the search
   * string with no filters, unless load is false in which case no search is done at initialization time.
   * @param kbName   the name of the kb to search over
   * @param queryNum num of this query in the current session sequence
   * @param load  should we perform the query when initializing this new object?
   * @param searchString  the string to search for
   * @throws KBException  if an error occurs while trying to search the knowledge base
   */
  public KBQuery (String kbName,
                  String searchString,
                  int queryNum,
                  boolean load) throws KBException
    {
      this (kbName, searchString, new ArrayList(0), queryNum, load);
    }


  /**
   * Convenience Constructor: Create an instance of this object and search over the given kb, unless load is
   * false in which case no search is done at initialization time.
   * @param kbName   the name of the kb to search over
   * @param queryNum num of this query in the current session sequence
   * @param load     should we perform the query when initializing this new object?
   * @throws KBException  if an error occurs while trying to search the knowledge base
   */
  public KBQuery (String kbName,
                  int queryNum,
                  boolean load) throws KBException
    {
      this (kbName, null, new ArrayList(0), queryNum, load);
    }


  /**
   * Get the search results.  If reload is true, then
   * recreate the map/cache before returning it.
   * @param reload  true iff you want to force reloading the results
   * @return the results
   */
  public SortedMap getResults (boolean reload) throws KBException
    {
      // reload forces a search even when nothing changed.
      if ( reload || m_reload )
        {
          performSearch();
          m_reload = false;
        }

      return m_results;
    }

  /**
   * @return the number of search results
   */
  public int getNumResults () throws KBException
    {
      // m_reload is not cleared here; only getResults clears it.
      if ( m_reload )
        performSearch();

      return m_resultSize;
    }

  /**
   * @return the kb to search
   */
  public KnowledgeBase getKb ()
    {
      return m_kb;
    }

  /**
   * Set the name of the kb that will be searched (see also documentation for getResults and getNumResults).
   * @param newKbName  the new kb to search
   * @throws KBException if the kb fails to open; the kb is then null
   */
  public void setKb (String newKbName) throws KBException
    {
      try
        {
          // A null name keeps the current kb but still marks the results for reloading.
          if ( newKbName != null )
            {
              m_kbName = newKbName;
              m_kb = KBManager.openKB(newKbName);
            }
        }
      catch(java.lang.Exception e)
        {
          m_kb = null;
          m_reload = true;
          throw new KBException("Could not open " + newKbName + ": " + e.getMessage());
        }
      m_reload = true;
    }


  /**
   * @return the string to search for
   */
  public String getSearchString ()
    {
      return m_searchString;
    }

  /**
   * Set the string to search for (see also documentation for getResults and getNumResults).
   * @param newSearchString the new string to search for
   */
  public void setSearchString (String newSearchString)
    {
      m_searchString = newSearchString;
      m_reload = true;
    }

  /**
   * @return the current list of filters
   */
  public Collection getFilters ()
    {
      // Returns the live list; changing it directly does not mark results for reloading.
      return m_filters;
    }

  /**
   * Set the list of current filters (see also documentation for getResults and getNumResults).
   * @param newFilters  the new list of filters
   */
  public void setFilters (Collection newFilters)
    {
      // Replaces contents in place, keeping the list instance getFilters returned.
      m_filters.clear();
      m_filters.addAll(newFilters);
      m_reload = true;
    }

  /**
   * Add these to the list of filters (see also documentation for getResults and getNumResults).
   * @param additionalFilters  the new filters to add to this Kb query
   */
  public void addFilters (Collection additionalFilters)
    {
      m_filters.addAll(additionalFilters);
      m_reload = true;
    }

  /**
   * Add this to the list of filters (see also documentation for getResults and getNumResults).
   * @param additionalFilter  the filter to add to this Kb query
   */
  public void addFilter (Filter additionalFilter)
    {
      m_filters.add(additionalFilter);
      m_reload = true;
    }

  /**
   *  Given a string representing (presumably) a result of this data source,
   *  return the frame corresponding to that string.
   *
   * @param frameHandle  presumably a string representing a frame in this data source's results list
   * @return always null
   */
  public Frame getFrame (String frameHandle)
    {
      return null;
    }

  /**
   * @return the query num of this query
   */
  public int getQueryNum ()
    {
      return m_queryNum;
    }

  /**
   * Set the query num of this query.
   * @param newQueryNum  new query num
   */
  public void setQueryNum (int newQueryNum)
    {
      m_queryNum = newQueryNum;
    }

  /**
   * @return timestamp of this query (when it was made)
   */
  public Calendar getTimeStamp ()
    {
      return m_time;
    }

  //runs the search and repopulates the cache: the search string ("Google" syntax) and all the
  //filters over the kb, or over every kb when no kb is named (none when the named kb failed to open)
  private void performSearch () throws KBException
    {
      m_results.clear();
      Collection kbs = new ArrayList();
      if ( m_kb != null )
        kbs.add(m_kb);
      else if ( m_kbName == null )
        kbs = getAllKBs();
      for (Iterator it = kbs.iterator(); it.hasNext(); )
        {
          KnowledgeBase kb = (KnowledgeBase)it.next();
          Iterator frames = new StringFilter(m_searchString, m_filters).getFrames(kb).iterator();
          while ( frames.hasNext() )
            {
              Frame frame = (Frame)frames.next();
              m_results.put(frame, kb);
            }
        }
      m_resultSize = m_results.size();
    }



  public Collection getAllKBs ()
    {
      // Names whose KB fails to open, or opens as null, are skipped. The capacity is only an
      // initial size.
      Collection kbsToSearch = new ArrayList(5);
      Collection allKBNames = KBManager.getAllKBNames();
      String kbName;
      for (Iterator entries = allKBNames.iterator();
           entries.hasNext();
          ) {
        kbName = (String)((java.util.List)entries.next()).get(1);
        try
          {
            KnowledgeBase kb = KBManager.openKB(kbName);
            if (kb != null)
              kbsToSearch.add(kb);
          }
        catch(java.lang.Exception e)
          {
          }
      }
      return kbsToSearch;

    }

  /** toString - for debugging of search strings.
   *
   * @return Search <searchString> Limits: <filtertoString>* (one " Limits:" followed by every filter)
   */
  public String toString ()
    {
      // QuerySession uses this text as the key for repeated queries, so queries with the same
      // search string and the same filter texts in the same order count as equal, whatever their
      // KB or address. For example, "heart" with two filters prints "Search heart Limits: f1 f2";
      // a null search string prints "Search null".
      StringBuffer str = new StringBuffer("Search " + m_searchString);
      if ( m_filters.size() > 0 )
        {
          str.append(" Limits:");
          for( int i=0; i < m_filters.size(); i++ )
            str.append(" " + ((Filter)m_filters.get(i)).toString());
        }
      return str.toString();
    }

}
