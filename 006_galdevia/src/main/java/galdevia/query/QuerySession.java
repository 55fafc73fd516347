package galdevia.query;

import edu.stanford.smi.protege.model.KnowledgeBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import galdevia.KBManager;
import galdevia.exception.KBException;
import galdevia.query.filters.Filter;
import galdevia.query.filters.FilterFactory;

/**
 * A query session for the web protege service
 *
 */

public class QuerySession {
    private String m_kbName;
    private KnowledgeBase m_kb;
    private String m_resourceFile;
    private ResourceBundle m_resources;

    //the next query in this session
    private int m_nextSearchNum;

    //history of all queries performed by the session
    private ArrayList m_history;

    //queries that have been performed previously by the session (i.e. querystrings to queries)
    private HashMap m_previous;


    //current view
    private String m_viewType;

    //current query requested by the user
    private String m_search;

    /**
     * Constructor: initialize query history, etc. kb is null iff kbName is null
     * @param kbName   name of kb or null
     * @param searchText initial search text value
     * @param viewType  initial view name
     * @throws KBException if the kb fails to open
     */
    public QuerySession (String kbName, String searchText, String viewType) throws KBException {
        // If opening fails, the session is not made.
        if ( kbName != null )
          {
            try
              {
                m_kb = KBManager.openKB(kbName);
              }
            catch(java.lang.Exception e)
              {
                throw new KBException("Could not open " + kbName + ": " + e.getMessage());
              }
          }
        m_kbName = kbName;
        m_search = searchText;
        m_viewType = viewType;
        m_history = new ArrayList();
        m_previous = new HashMap();
        m_nextSearchNum = 1;
    }

    /**
     * @return current kb
     */
    public KnowledgeBase getKb ()
    {
      return m_kb;
    }


    /**
     * @param newKb given kb
     * @throws KBException if the kb fails to open
     */
    public void setKb (String newKb) throws KBException
    {
      m_kbName = newKb;
      // The name is always taken; m_kb is null for a null name and when opening fails, which
      // throws.
      m_kb = null;
      if ( newKb != null )
        {
          try
            {
              m_kb = KBManager.openKB(newKb);
            }
          catch (java.lang.Exception e)
            {
              throw new KBException("Could not open " + newKb + ": " + e.getMessage());
            }
        }
    }


    /**
     * @return current search text
     */
    public String getSearchText ()
    {
      return m_search;
    }


    /**
     * @param newSearchText given search text value
     */
    public void setSearchText (String newSearchText)
    {
      m_search = newSearchText;
    }


    /**
     * @return current view
     */
    public String getViewType ()
    {
      return m_viewType;
    }


    /**
     * @param newViewType given view name
     */
    public void setViewType (String newViewType)
    {
      m_viewType = newViewType;
    }

    /**
     * @return gets all queries performed by this session
     */
    public Collection getAllQueries ()
    {
      return m_history;
    }

    /**
     * @return gets the number of queries performed by this session
     */
    public int getNumQueries ()
    {
      return m_history.size();
    }


    /**
     * Clears the query history for this session
     */
    public void clearQueryHistory ()
    {
      // Numbering restarts at 1, matching getQuery's 1-based lookup.
      m_previous.clear();
      m_history.clear();
      m_nextSearchNum = 1;
    }

    /**
     * Adds a query to this session (or reloads results for the query if already done by the session
     * and reload is true, ineffective otherwise).  If no such query exists in the session, creates
     * one from the request with the next available number and the given options and reload.
     * @param request  the servlet request object
     * @param reload   reload any old query from the m_previous
     * @return  Query   the new or old (q)query
     */
    public Query addQuery (HttpServletRequest request, boolean reload) throws KBException
    {
      // Overwrites the session's search text and view with the request values, which are null when
      // the parameters are absent.
      updateSearchParams(request);
      Collection filters = getFilters(request);
      // Built with load false, so no search runs until the key check below decides it is new.
      KBQuery newQuery = new KBQuery(m_kbName, m_search, filters, m_nextSearchNum, false,request.getRemoteAddr());

      // see if this query is already a previously generated one
      //
      if ( m_previous.containsKey(newQuery.toString()) )
        {
          // A repeated query keeps its original number and history entry.
          Query prevQuery = (Query) m_previous.get(newQuery.toString());

          //whether or not its reloaded depends on the reload parameter
          if ( reload )
            prevQuery.getResults(true);

          return prevQuery;
        }


      newQuery.getResults(true);

      m_history.add(newQuery);
      m_previous.put(newQuery.toString(), newQuery);
      // Incremented only for new queries, so query n sits at history index n-1.
      ++m_nextSearchNum;  // added search, update next search number
      return newQuery;
    }


    /**
     * Get the query associated with the given query num for this session.
     * @param queryNum the num of the query
     * @return Query the query with this num or null
     */
    public Query getQuery (int queryNum)
    {
      // Numbers are 1-based: getQuery(1) returns index 0, and 0 or less gives null.
      if ( (--queryNum < 0) || (queryNum >= m_history.size()) )
        return null;

      return (Query)m_history.get(queryNum);
    }

    /**
     * Gather all the filters.  Result size heuristically <= request.numFilters, since defunct filters
     * are not included.
     * @param request the servlet request
     * @return Collection of Filter
     */
    private Collection getFilters (HttpServletRequest request) throws KBException
    {
      //getting number of filters to look for in the parameters
      int numFilters;
      // A missing numFilters means no filters.
      if ( request.getParameter("numFilters") == null )
        numFilters = 0;
      else
        try
          {
            numFilters = Integer.parseInt(request.getParameter("numFilters"));
          }
        catch (NumberFormatException ex)
          {
            throw new KBException("request has non-existent/ill-formatted numFilters parameter");
          }
      // The count cannot exceed the number of distinct parameter names, which bounds the loop
      // below.
      if ( numFilters < 0 || numFilters > request.getParameterMap().size() )
        throw new KBException("request has non-existent/ill-formatted numFilters parameter");

      //process each filter
      ArrayList filters = new ArrayList();
      for ( int i = 0; i < numFilters; i++ )
        {
          Filter newFilter = createFilter(request,i);
          // The factory may return null; those filters are dropped, so the result can be shorter
          // than numFilters.
          if ( newFilter != null )
            filters.add(newFilter);
        }
      return filters;
    }


    /**
     * Read parameters from request incoming from galdevia client
     * for the filter with the given filter number and create the
     * filter corresponding to it.
     *
     * param request the servlet request
     * param filterNum the number of the filter
     * @return  Filter the filter or null
     */
    private Filter createFilter (HttpServletRequest request, int filterNum) throws KBException
      {
        //obtaining key fragments from parameters from galdevia client
        //
        String filterPrefix = "F" + filterNum;
        // Filter i is read from "F<i>.name", "F<i>.type", "F<i>.numParams" and "F<i>.p<j>". For
        // example, filter 0 with two parameters reads F0.p0 and F0.p1.
        String filterName = request.getParameter(filterPrefix + ".name");
        String filterType = request.getParameter(filterPrefix + ".type");
        int numParams;

        //obtaining filter parameters from parameters from galdevia client
        //
        try
          {
            // A missing numParams makes parseInt throw NumberFormatException, which is reported as
            // a KBException.
            numParams = Integer.parseInt(request.getParameter(filterPrefix + ".numParams"));
          }
        catch (NumberFormatException nfe)
          {
            throw new KBException("request has non-existent/ill-formatted numParams" +
                                  " parameter for: " + filterPrefix);
          }
        if ( numParams < 0 || numParams > request.getParameterMap().size() )
          throw new KBException("request has non-existent/ill-formatted numParams" +
                                " parameter for: " + filterPrefix);
        ArrayList params = new ArrayList();
        for ( int i = 0; i < numParams; i++ )
          {
            // Each parameter is the String array of all values, or null when absent.
            params.add(request.getParameterValues(filterPrefix + ".p" + i));
          }

        //creating filter
        return FilterFactory.getFilter(m_kb,filterName,filterType,params);
      }

    /**
     * Update session search parameters with those from request from galdevia client
     * param request the servlet request
     */
    private void updateSearchParams (HttpServletRequest request)
      {
        m_search = request.getParameter("searchText");
        m_viewType = request.getParameter("viewType");
      }
}
