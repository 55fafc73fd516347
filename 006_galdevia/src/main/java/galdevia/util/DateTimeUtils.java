package galdevia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The DateTimeUtils class contains various static methods to print out our dates in a consistent
 * manner.
 */
public class DateTimeUtils {
  /**
   * Format the GregorianCalendar date given.
   *
   * @param aDate GregorianCalendar to format
   */
  public static String dateToString(GregorianCalendar aDate) {
    // Day, month and hour are zero-padded and minutes are left out, e.g. 5 March 2004 at 9:07
    // gives "05-03-2004:09".
    String date = String.valueOf(aDate.get(GregorianCalendar.DATE));

    if (aDate.get(GregorianCalendar.DATE) < 10) {
      date = new StringBuffer("0").append(date).toString();
    }

    // Calendar.MONTH counts from zero, so one is added and January prints as "01".
    String month = String.valueOf((aDate.get(GregorianCalendar.MONTH) + 1));

    if ((aDate.get(GregorianCalendar.MONTH) + 1) < 10) {
      month = new StringBuffer("0").append(month).toString();
    }

    String hour = String.valueOf(aDate.get(GregorianCalendar.HOUR_OF_DAY));

    if (aDate.get(GregorianCalendar.HOUR_OF_DAY) < 10) {
      hour = new StringBuffer("0").append(hour).toString();
    }

    return new StringBuffer(String.valueOf(date)).append("-").append(month).append("-").append(aDate
            .get(GregorianCalendar.YEAR)).append(":").append(hour).toString();
  }

  /**
   * Format the GregorianCalendar date given.
   *
   * @param aDate GregorianCalendar to format
   */
  public static String DateTimeFileFormat(GregorianCalendar aDate) {
    // Fields run from year down to second with no colons, e.g. "2004-03-05_09-07-02_GMT", so names
    // built this way sort in time order within one year width and zone.
    String date = String.valueOf(aDate.get(GregorianCalendar.DATE));

    if (aDate.get(GregorianCalendar.DATE) < 10) {
      date = new StringBuffer("0").append(date).toString();
    }

    String month = String.valueOf((aDate.get(GregorianCalendar.MONTH) + 1));

    if ((aDate.get(GregorianCalendar.MONTH) + 1) < 10) {
      month = new StringBuffer("0").append(month).toString();
    }

    String hour = String.valueOf(aDate.get(GregorianCalendar.HOUR_OF_DAY));

    if (aDate.get(GregorianCalendar.HOUR_OF_DAY) < 10) {
      hour = new StringBuffer("0").append(hour).toString();
    }

    String minute = String.valueOf(aDate.get(GregorianCalendar.MINUTE));

    if (aDate.get(GregorianCalendar.MINUTE) < 10) {
      minute = new StringBuffer("0").append(minute).toString();
    }

    String second = String.valueOf(aDate.get(GregorianCalendar.SECOND));

    if (aDate.get(GregorianCalendar.SECOND) < 10) {
      second = new StringBuffer("0").append(second).toString();
    }

    StringBuffer sb = new StringBuffer(32);
    sb.append(aDate.get(GregorianCalendar.YEAR));
    sb.append('-');
    sb.append(month);
    sb.append('-');
    sb.append(date);
    sb.append('_');
    sb.append(hour);
    sb.append('-');
    sb.append(minute);
    sb.append('-');
    sb.append(second);
    sb.append('_');

    TimeZone tz = aDate.getTimeZone();
    // The short zone name depends on whether this instant falls in daylight time, so a summer and
    // a winter date in the same zone end with different abbreviations.
    sb.append(tz.getDisplayName(tz.inDaylightTime(aDate.getTime()), TimeZone.SHORT));

    return new String(sb);
  }

  /**
   * Format the GregorianCalendar date given in the format required for entry as a DateTime in a log
   * file.
   *
   * @param aDate GregorianCalendar to format
   * @return String containing the DateTime to be logged
   */
  public static String DateTimeLogFormat(GregorianCalendar aDate) {
    // Builds e.g. "2004-03-05 09:07:02 GMT". 18 is only the starting capacity; the buffer grows to
    // fit the zone name.
    StringBuffer sb = new StringBuffer(18);

    // Append date
    int val = aDate.get(Calendar.YEAR);
    sb.append(val);
    sb.append('-');
    // MONTH counts from zero, so March (2) is written as 03.
    val = aDate.get(Calendar.MONTH) + 1;
    if (val < 10) {
      sb.append('0');
    }
    sb.append(val);
    sb.append('-');
    val = aDate.get(Calendar.DATE);
    if (val < 10) {
      sb.append('0');
    }
    sb.append(val);

    sb.append(' ');

    // Append time
    val = aDate.get(Calendar.HOUR_OF_DAY);
    if (val < 10) {
      sb.append("0");
    }
    sb.append(val);
    sb.append(":");
    val = aDate.get(Calendar.MINUTE);
    if (val < 10) {
      sb.append("0");
    }
    sb.append(val);
    sb.append(":");
    val = aDate.get(Calendar.SECOND);
    if (val < 10) {
      sb.append("0");
    }
    sb.append(val);

    sb.append(" ");

    // Append Timezone
    TimeZone tz = aDate.getTimeZone();
    sb.append(tz.getDisplayName(tz.inDaylightTime(aDate.getTime()), TimeZone.SHORT));

    return new String(sb);
  }

  /**
   * Retrieve the current date and time.
   *
   * @return GregorianCalendar containing the current date information.
   */
  public static GregorianCalendar getCurrentDateTime() {
    Date date = new Date();
    // The calendar uses the default time zone and locale, so the fields read back by the format
    // methods are local time.
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(date);

    return calendar;
  }

  /**
   * Get the current system time in milliseconds.
   *
   * @return long containing the system time in milliseconds
   */
  public static long getCurrentTime() {
    return new Date().getTime();
  }

  /**
   * Gets the elapsed time in milliseconds.
   *
   * @param startTime long containing the system time in milliseconds at the start of the time period
   * @return long containing the elapsed time in milliseconds
   */
  public static long getElapsedTime(long startTime) {
    // Both readings come from the system clock, so the result can be negative if that clock is set
    // back during the period.
    return (getCurrentTime() - startTime);
  }
}
