package ca.syberia.util;

/**
 * The application's log: code reports to it from anywhere, and the application installs
 * where the reports go (a PrintLog, a FileLog, an AppLog). Until one is installed, reports
 * go to a PrintLog on standard output.
 */
public class Log {

  /**
   * Reports made before installLog come here, so logging works from the program's first line.
   */
  private static PrintLog log = new PrintLog();

  private Log() {
  }

  public static void installLog(PrintLog aLog) {
    log = aLog;
  }

  public static void report(Object reporter, int number, int level, String message) {
    log.report(reporter, number, level, message);
  }
}
