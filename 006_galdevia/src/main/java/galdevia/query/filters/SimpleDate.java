package galdevia.query.filters;

import galdevia.exception.KBException;

/**
 * <p>Title: Web-Protege</p>
 * <p>Description: A filter used to search on dates yyyy/mm/dd.</p>
 */
public class SimpleDate {

  private static final int MIN_MONTH = 1;
  private static final int MAX_MONTH = 12;
  private static final int MIN_DAY = 1;
  private static final int MAX_DAY = 31;

  /* private members */
  private int m_year;
  private int m_month; /* 1..12 */
  private int m_day; /* 1 .. 31 */


  /**
   * Constructor.  Create a date.
   */
  public SimpleDate(String year, String month, String day)
         throws KBException {
    super();

    int y;
    int m;
    int d;

    try {
      y = Integer.parseInt(year);
    } catch (NumberFormatException nfe) {
      throw new KBException(new StringBuffer(
              "SimpleDate.constructor: Unparsable year = ").append(year).
              toString());
    }
    try {
      m = Integer.parseInt(month);
    } catch (NumberFormatException nfe) {
      // An unparsable month or day becomes 0, meaning "not given", while an unparsable year fails.
      // For example ("10","x","5") gives month 0 with day 5, which initDate rejects.
      m = 0;
    }
    try {
      d = Integer.parseInt(day);
    } catch (NumberFormatException nfe) {
      d = 0;
    }

    initDate(y, m, d);
  }

  public SimpleDate(int year, int month, int day) throws KBException {
    super();

    initDate(year, month, day);
  }

  /*
   * Initializes all values in the date, using cleansed values for month and
   * day.  Values are cleansed if they are zero.  (They are assumed to be unused
   * if they are zero.)  If the month and day parameters are not zero and
   * outside of the correct range, an error is thrown.
   */
  private void initDate(int year, int month, int day) throws KBException {
    if (year > 0) {
      m_year = year;
    } else {
      throw new KBException("SimpleDate.initDate: year <= 0");
    }

    // Zero month and zero day mean "not given", and a day is accepted only together with a month.
    // The day is not checked against the month's length, so month 2 day 31 passes.
    if (month <= 0 && day > 0) {
      throw new KBException(
            "SimpleDate.initDate: day but no month specified");
    } else if (!((month == 0 || month >= MIN_MONTH && month <= MAX_MONTH) &&
                 (day == 0 || day >= MIN_DAY && day <= MAX_DAY))) {
      throw new KBException(new StringBuffer(
            "SimpleDate.initDate: invalid day or month value - month = ").
            append(month).append(" day = ").append(day).toString());
    }

    m_month = month;
    m_day = day;
  }

  /**
   * Compares this date with another: 1 if later, -1 if earlier, 0 if equal.
   */
  public int compare(SimpleDate date) {
    // Fields are compared year, then month, then day. A zero field sorts before any set value, so
    // year-only 10 is earlier than 10/1/1. A null argument throws.
    int cYear = date.getYear();
    int cMonth = date.getMonth();
    int cDay = date.getDay();

    if (m_year > cYear) {
      return 1;
    } else if (m_year < cYear) {
      return -1;
    }

    if (m_month > cMonth) {
      return 1;
    } else if (m_month < cMonth) {
      return -1;
    }

    // months are equal
    if (m_day > cDay) {
      return 1;
    } else if (m_day < cDay) {
      return -1;
    }

    return 0;
  }


  /**
   * Dates are equal when year, month and day all match, including zero fields.
   */
  public boolean equals(Object obj) {
    if (obj instanceof SimpleDate ) {
      if (compare((SimpleDate)obj) == 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**************************************************************************/
  /* Basic Get and Set functions */
  public int getYear() {
    return m_year;
  }

  public void setYear(int newYear) {
    m_year = newYear;
  }

  public int getMonth() {
    return m_month;
  }

  public void setMonth(int newMonth) {
    m_month = newMonth;
  }

  public int getDay() {
    return m_day;
  }

  public void setDay(int newDay) {
    m_day = newDay;
  }

  /**
   * Month and day are not zero-padded, and zero fields are left out. For example, year 10, month
   * 3, day 7 prints "10/3/7", and year 10 alone prints "10".
   */
  public String toString() {
    // return the date in yyyy/mm/dd format
    StringBuffer buffer = new StringBuffer(12);
    buffer.append(m_year);
    if (m_month > 0) {
      buffer.append("/");
      buffer.append(m_month);
      if (m_day > 0) {
        buffer.append("/");
        buffer.append(m_day);
      }
    }

    return buffer.toString();
  }
}
