package ca.syberia.util;

import java.io.PrintStream;
import java.util.Date;

/**
 * A log printing to standard output. A message is printed when its level is at or below the
 * verbosity, so verbosity 0 prints only level 0 messages.
 */
public class PrintLog {

  private static final NmxDateFormat timeFormat = new NmxDateFormat("yyyy-MM-dd HH:mm:ss");

  protected PrintStream out;
  private int verbosity = 2;

  public PrintLog() {
    out = System.out;
  }

  public void setVerbosity(int level) {
    verbosity = level;
  }

  /**
   * Prints a line: the UTC time, the reporter's class, the message number and the text.
   *
   * @param reporter object which generated the report
   * @param number message number, unique within the reporter
   * @param level message level: the higher, the more detailed
   * @param message text of the report
   */
  public synchronized void report(Object reporter, int number, int level, String message) {
    // With verbosity 2, levels 0 to 2 print and 3 and up are dropped. A negative verbosity drops
    // every level from 0 up.
    if (level > verbosity || out == null) {
      return;
    }
    StringBuffer sb = new StringBuffer();
    // timeFormat is shared by every PrintLog and SimpleDateFormat is not thread-safe. This method
    // locks only its own instance, so the format needs its own lock.
    synchronized (timeFormat) {
      sb.append(timeFormat.format(new Date()));
    }
    sb.append(' ');
    sb.append(reporter == null ? "-" : reporter.getClass().getName());
    sb.append('[').append(number).append("] ");
    sb.append(message);
    out.println(sb.toString());
    out.flush();
  }
}
