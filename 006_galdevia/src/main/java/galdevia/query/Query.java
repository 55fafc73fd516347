package galdevia.query;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;

import java.util.Calendar;
import java.util.Collection;
import java.util.SortedMap;

import galdevia.exception.KBException;

/**
 * The interface for a query type, i.e. the set of things that any object must do to behave like a
 * query in the system.
 *
 */
public interface Query {

  /**
   * Get the search results.  If reload is true, then
   * recreate the map/cache before returning it.
   * @param reload  true iff you want to force reloading the results
   * @return the results
   */
  SortedMap getResults (boolean reload) throws KBException;

  /**
   * @return the number of search results
   */
  int getNumResults () throws KBException;

  /**
   * @return the kb to search
   */
  KnowledgeBase getKb ();

  /**
   * Set the name of the kb that will be searched (see also documentation for getResults and getNumResults).
   * @param newKbName  the new kb to search
   * @throws KBException if the kb fails to open
   */
  void setKb (String newKbName) throws KBException;


  /**
   * @return the string to search for
   */
  String getSearchString ();

  /**
   * Set the string to search for (see also documentation for getResults and getNumResults).
   * @param newSearchString the new string to search for
   */
  void setSearchString (String newSearchString);

  /**
   * @return the current list of filters
   */
  Collection getFilters ();

  /**
   * Set the list of current filters (see also documentation for getResults and getNumResults).
   * @param newFilters  the new list of filters
   */
  void setFilters (Collection newFilters);

  /**
   * Add these to the list of filters (see also documentation for getResults and getNumResults).
   * @param additionalFilters  the new filters to add to this query
   */
  void addFilters (Collection additionalFilters);


  /**
   *  Given a string representing (presumably) a result of this data source,
   *  return the frame corresponding to that string.
   *
   * @param frameHandle  presumably a string representing a frame in this data source's results list
   * @return the represented frame if found, otherwise null
   */
  Frame getFrame (String frameHandle);

  /**
   * @return the query num of this query
   */
  int getQueryNum ();

  /**
   * Set the query num of this query.
   * @param newQueryNum  new query num
   */
  void setQueryNum (int newQueryNum);


  /**
   * @return timestamp of this query
   */
  Calendar getTimeStamp ();
}
