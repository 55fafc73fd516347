/*
 * Signals an invalid query filter setup; as a KBException, generic KBException handlers also catch
 * it.
 */
package galdevia.query.filters;

import galdevia.exception.KBException;

public class QueryFilterException extends KBException {

  public QueryFilterException(String msg) {
    super(msg);
  }
}
