package galdevia.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

/**
 * <p>Title: Utilities for logging</p>
 * <p>Description: Contains various utility methods for writing to the log file.</p>
 */
public class LogUtilities {
  /**
   * Print a collection of errors to the log
   *
   * @param cat    Category Log category
   * @param errors Collection Containing set of errors to print to the log
   */
  public static void printErrors(final Category cat, final Collection errors) {
    // A null or empty collection logs nothing; each element is handed to the logger as an object,
    // one error entry per element.
    if (errors != null && errors.size() > 0) {
      Iterator iterator = errors.iterator();
      while (iterator.hasNext()) {
        cat.error(iterator.next());
      }
    }
    else {
      return;
    }
  } // printErrors

  /**
   * method to write access log
   *
   * @param cat     Category log category
   * @param request HttpServletRequest
   * @param file    File
   * @throws IOException
   */
  public static void writeAccessLog(final Category cat, final HttpServletRequest request, final File file)
          throws IOException {
    // Opened in append mode, so each call adds one line and earlier entries are kept; the file is
    // created if absent.
    PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
    cat.debug("start of writeAccessLog");
    String client = (new StringBuffer(String.valueOf(request.getRemoteAddr()))).append(" : ").append(request
            .getRemoteHost()).toString();
    SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy h:mm a");

    String date = formatter.format(new Date());

    pr.println((new StringBuffer(String.valueOf(client))).append(": ").append(date).toString());
    pr.flush();
    pr.close();

    cat.debug((new StringBuffer("after writing access log ")).append(client).append(": ").append(date).toString());
  }
}
