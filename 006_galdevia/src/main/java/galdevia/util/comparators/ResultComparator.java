package galdevia.util.comparators;

import com.stevesoft.pat.RegSyntax;
import com.stevesoft.pat.Regex;

import java.util.Comparator;

import galdevia.exception.KBException;

/**
 * <p>Title: ResultComparator</p> <p>Description: </p>
 *
 */
public class ResultComparator implements Comparator
{
	/**
	 * Any other direction passed to a constructor is reported and ASCENDING is kept.
	 */
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;

  /**
   * Comparison modes read by subclasses' compare methods.
   */
  final public static int PATTERN_MATCH_MODE = 10;
  final public static int SORT_MODE = 11;
  final public static int LESS_THAN_MODE = 12;
  final public static int GREATER_THAN_MODE = 13;
  final public static int IS_MODE = 14;

  /**
   * Regex modes, used only by fixRegularExpression to wrap a pattern.
   */
  final public static int CONTAINS_MODE = 20;
  final public static int MATCHES_MODE = 21;
  final public static int STARTS_WITH_MODE = 22;
  final public static int ENDS_WITH_MODE = 23;

  String mySlot = "none";
  int myDirection = ASCENDING;
  int myMode = SORT_MODE;
  Regex myRegex = null;
  int myRegexMode = CONTAINS_MODE;


  /**
   * Constructor
   */
  public ResultComparator()
  {
    mySlot = "none";
    myDirection = ASCENDING;
  }

  /**
   * Constructor
   * @param slot String
   */
  public ResultComparator(final String slot)
  {
    mySlot = slot;
    myDirection = ASCENDING;
    myMode = SORT_MODE;
  }

  /**
   * Constructor
   * @param slot String
   * @param direction int
   */
  public ResultComparator(final String slot, final int direction)
  {
    this(slot, direction, SORT_MODE);
  }

  /**
   * Constructor
   * @param slot String
   * @param direction int
   * @param mode int
   */
  public ResultComparator(final String slot,
                           final int direction,
                           final int mode)
  {
    this(slot);
    // An unrecognised direction or mode is only printed; the defaults ASCENDING and SORT_MODE stay
    // in force. LESS_THAN, GREATER_THAN and IS modes are refused here and must be set with
    // setMode.
    if (direction == ASCENDING)
    {
      myDirection = ASCENDING;
    }
    else if (direction == DESCENDING)
    {
      myDirection = DESCENDING;
    }
    else
    {
      System.err.println("ResultComparator: direction is " +
                         direction +
                         ", it should be ASCENDING or DESCENDING");
    }

    if (mode == PATTERN_MATCH_MODE)
    {
      myMode = PATTERN_MATCH_MODE;
    }
    else if (mode == SORT_MODE)
    {
      myMode = SORT_MODE;
    }
    else
    {
      System.err.println("ResultComparator: mode is " +
                         mode +
                         ", it should be PATTERN_MATCH_MODE or SORT_MODE");
    }

    if (myMode == PATTERN_MATCH_MODE)
    {
      // A blank Regex; setRegularExpression must compile a pattern into it before it is useful.
      myRegex = new Regex();
    }
  }


  /**
   * Constructor
   * @param slot String
   * @param direction int
   * @param mode int
   * @param regexMode int
   */
  public ResultComparator(final String slot,
                           final int direction,
                           final int mode,
                           final int regexMode)
  {
	  this(slot, direction, mode);
	  // The regex mode only shapes patterns compiled later, so set it before calling
	  // setRegularExpression; changing it afterwards does not recompile myRegex.
	  myRegexMode = regexMode;
  }

  /**
   * compare method
   * @param o1 Object
   * @param o2 Object
   * @return int
   */
  public int compare(final Object o1, final Object o2)
  {
    // Base ordering treats every pair as equal; subclasses supply the real comparison.
    return 0;
  }


  /**
   * equals method
   *
   * @param obj Object
   * @return boolean
   */
  public boolean equals(final Object obj)
  {
    // Equal only to the same instance, which agrees with the inherited identity hashCode.
    if (obj == this)
    {
      return true;
    }
    else
    {
      return false;
    }
  }



  /**
   * getMode method
   * @return int
   */
  public int getMode()
  {
    return myMode;
  }

  /**
   * setMode method
   * @param newMode int
   */
  public void setMode(int newMode)
  {
    myMode = newMode;
  }

  /**
   * getRegexMode method
   * @return int
   */
  public int getRegexMode()
  {
    return myRegexMode;
  }

  /**
   * setRegexMode method
   * @param newmyRegexMode int
   */
  public void setRegexMode(int newmyRegexMode)
  {
    myRegexMode = newmyRegexMode;
  }


  /**
   * setRegularExpression method
   * @param regex String
   * @throws KBException
   */
  public void setRegularExpression(final String regex) throws KBException
  {
    if (myRegex == null)
    {
      myRegex = new Regex();
    }

    try
    {
      myRegex.compile(fixRegularExpression(regex));
    }
    catch (RegSyntax rse)
    {
      // Cleared so that comparators checking for a null regex skip pattern matching instead of
      // using a half-compiled one.
      myRegex = null; // in case the exception is trapped
      throw new KBException(
          "ResultComparator.setRegularExpression(): Illegal regular expression");
    }

  }
  /**
   * fixRegularExpression method - updates the regular expression to cater for the different
   * regular expression modes such as ENDS_WITH etc.
   * @param regex String
   * @return String
   */
  public String fixRegularExpression(final String regex)
  {

    // Wraps the pattern per regex mode, e.g. "abc" gives ".*abc.*(?i)" for CONTAINS_MODE and
    // "^abc.*(?i)" for STARTS_WITH_MODE. MATCHES_MODE returns the pattern unchanged, without the
    // "(?i)" suffix.
    StringBuffer buff = new StringBuffer(regex.length() + 5);

    int startIndex = 0;
    int endIndex = 0;

    switch (myRegexMode)
    {
      case MATCHES_MODE :
        return regex;
      case ENDS_WITH_MODE :
        buff.append(".*");
        buff.append(regex);
        buff.append("$");
        break;
      case STARTS_WITH_MODE :
        buff.append("^");
        buff.append(regex);
        buff.append(".*");
        break;
      case CONTAINS_MODE :
        buff.append(".*");
        buff.append(regex);
        buff.append(".*");
        break;
      default :
        System.err.println("ResultComparator: unknown regex mode");
        buff.append(".*");
        break;
    }

    buff.append("(?i)");

    return buff.toString();
  }

  /**
   * fixNullCompare method
   * @param o1 Object
   * @param o2 Object
   * @return int
   */
  public int fixNullCompare(Object o1, Object o2)
  {
    // null and "" both count as empty. Both empty gives 0, empty first gives 1, empty second gives
    // -1, neither empty gives 1. Direction is not applied here.
    if (((o1 == null) || "".equals(o1)) && ((o2 == null) || "".equals(o2)))
    {
      return 0;
    }
    else if ((o1 == null) || "".equals(o1))
    {
      return 1;
    }
    else if ((o2 == null) || "".equals(o2))
    {
      return -1;
    }
    else
    {
      return 1;
    }
  }
}
