package galdevia.query.filters;

import edu.stanford.smi.protege.model.KnowledgeBase;

import java.util.ArrayList;
import java.util.Collection;

import galdevia.exception.KBException;

/**
 * Builds filters from request parameters. Each parameter is a String[], and its position in the
 * collection decides which filter field it fills.
 */
public class FilterFactory {

  /**
   * This is compared ignoring case. Choosing all data types yields no filter (null) instead of a
   * data type filter.
   */
  public static String ALL_DATA_TYPES = "allDataTypes";

  /* Static methods only - no instances are needed */
  private FilterFactory() {
    super();
  }

  /*
   * Creates a filter object - one of the project defined types.  Which filter
   * type is created is based on the filterType parameter, and the filter's
   * properties are taken from the params collection which represents a number
   * of params (name/value pairs).
   */
  public static Filter getFilter(KnowledgeBase kb, String filterName,
                String filterType, Collection params)
                throws QueryFilterException {

    // Filter types match case-sensitively. A filter that fails to construct gives null, but an
    // unknown type or a missing data type parameter throws.
    if ("DataType".equals(filterType)) {
      // names in browser
      Collection paramValues = getParams(params, 0);
      ArrayList newParams;
      String frameName;

      if (paramValues != null && !paramValues.isEmpty()) {
        newParams = new ArrayList(paramValues);
        frameName = (String)newParams.get(0);
        if (!ALL_DATA_TYPES.equalsIgnoreCase(frameName)) {
          try {
            return new DataTypeFilter(frameName);
          } catch (QueryFilterException qfe){
            return null;
          }
        } else {
          return null;
        }
      } else {
        throw new QueryFilterException(
                  "FilterFactory.getFilter: no data type param specified");
      }

    } else if ("Date".equals(filterType)) {
      // Create Date Filter
      try {
        // The parameter order is: date type, min year, min month, min day, max year, max month,
        // max day. Missing positions come back as "". SimpleDate rejects "" as a year and reads it
        // as zero for a month or day.
        return new DateFilter(getParam(params, 0),
               getParam(params, 1), getParam(params, 2),
               getParam(params, 3), getParam(params, 4),
               getParam(params, 5), getParam(params, 6));
      } catch (KBException ke) {
        return null;
      }
    } else if ("String".equals(filterType)) {
      // Create String Filter
      try {
        // The one-argument constructor passes an empty filter list, so even an empty search is
        // accepted here.
        return new StringFilter(getParam(params, 0));
      } catch (QueryFilterException qfe) {
        return null;
      }
    } else {
      throw new QueryFilterException(
        new StringBuffer("FilterFactory.getFilter: unknown filter type = ").
             append(filterType).toString());
    }
  }

  /*
   * Parses the param parameters to find a string[] value that represents the
   * parameter value.  Parameters are passed in as a www param object with a
   * name value pair.
   */
  private static String getParam(Collection params, int paramNum) {
    // A null collection or an out-of-range position gives "" instead of throwing. The collection
    // is copied to index it, so positions follow its iteration order.
    if (params == null || paramNum< 0 || paramNum >= params.size() ) {
      return "";
    }
    ArrayList newParams = new ArrayList(params);

    // Only the first value of the parameter is used.
    String[] values = (String[])newParams.get(paramNum);

    // return the first param value.  Params should only have one name = value
    return values[0];
  }

  /*
   * Parses the param parameters to find a collection of string values that
   * represents the parameter value.  Parameters are passed in as a www param
   * object with a name value pair.
   */
  private static Collection getParams(Collection params, int paramNum) {
    ArrayList paramValues = new ArrayList();
    if (params == null || paramNum< 0 || paramNum >= params.size() ) {
      return paramValues;
    }
    ArrayList newParams = new ArrayList(params);

    String[] values = (String[])newParams.get(paramNum);

    if (values != null) {
      for (int i=0; i<values.length; i++) {
        paramValues.add(values[i]);
      }

      return paramValues;
    } else {
      return paramValues;
    }
  }
}
