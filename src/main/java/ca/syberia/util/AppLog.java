package ca.syberia.util;

import java.io.IOException;
import java.util.Date;

/**
 * A FileLog with daily date based log file names.
 */
public class AppLog extends FileLog
 {
  /**
   * A FileLog whose file name carries the UTC day, e.g. base "app", extension "log" on 2024-03-05
   * gives "app_20240305.log".
   */
  private String directory;
  private String baseName;
  private String extension;
  private NmxDateFormat dateFormatter;

  public static final String DEFAULT_EXTENSION = "log";

  private long logDate = 0;


  /** An AppLog() creates the initial log file, named from the
  *  base name, the current date and the extension.
  *
  * @param logdir Name of the logging directory.
  * @param logfile Base name of the log file.
  * @param logvb  Verbosity level of logging.
  *
  * @exception IOException If the log file cannot be opened.
  */

  public AppLog(String logdir, String logfile, int logvb)
      throws IOException
  {

    dateFormatter = new NmxDateFormat("_yyyyMMdd");

    directory = logdir;
    baseName = logfile;
    extension = "";

    // Only the last dot splits the extension, so "a.b.txt" gives base "a.b" and extension "txt". A
    // trailing dot or no dot falls back to "log".
    int idx = logfile.lastIndexOf('.');
    if (idx >= 0)
    {
      baseName = logfile.substring(0, idx);
      extension = logfile.substring(idx+1);
    }
    if (extension.length() < 1)
    {
      extension = DEFAULT_EXTENSION;
    }

    long timeNow = System.currentTimeMillis();
    // The day number is whole UTC days since the epoch. reopenOnNewDate compares against this to
    // detect rollover.
    logDate = timeNow / 1000L / (60L * 60L * 24L);

    String logName = buildLogName(timeNow);
    init(directory, logName);
    setVerbosity(logvb);
  }
  /** An AppLog() creates the initial log file.
  *
  * @param logdir Name of the logging directory.
  * @param logfile Base name of the log file.
  *
  * @exception IOException If the log file cannot be opened.
  */

  public AppLog(String logdir, String logfile) throws IOException
  {
    this(logdir, logfile, 2);
  }

  /** An AppLog() creates the initial log file.
  *
  * @param logfile Base name of the log file.
  * @param logvb  Verbosity level of logging.
  *
  * @exception IOException If the log file cannot be opened.
  */

  public AppLog(String logfile, int logvb) throws IOException
  {
    this(".", logfile, logvb);
  }

  /** An AppLog() creates the initial log file.
  *
  * @param logfile Base name of the log file.
  *
  * @exception IOException If the log file cannot be opened.
  */

  public AppLog(String logfile) throws IOException
  {
    this(".", logfile, 2);
  }


  /** An AppLog() creates the initial log file based on
   *  the directory, filename and verbosity level contained in a
   *   LogConfig object
   *
   *
   * @param cfg LogConfig object with details on log file
   * to be created.
   *
   * @exception IOException If the log file cannot be opened.
   */
  public AppLog(LogConfig cfg) throws IOException
  {
    this(cfg.getLogDirectory(), cfg.getLogFilename(), cfg.getVerbosity());
  }


  /**
   * Generates the daily log file name
   *
   * @param timeMillis Current date in milliseconds since the epoch
   * @return The log file name for that date
   */
  public String buildLogName(long timeMillis)
  {
    // The file name is the base name, then "_yyyyMMdd", then "." and the extension.
    StringBuffer nameBuf = new StringBuffer(baseName);
    nameBuf.append(dateFormatter.format(new Date(timeMillis)));

    // place period between the dated base name and extension
    nameBuf.append(".");
    nameBuf.append(extension);

    return nameBuf.toString();
  }


  /**
   * Determines if the log file needs to be rolled over to
   * a new daily log file name and opens the new file.
   * <p>
   * If rolled over, a message is reported announcing the switch.
   *
   * @return True if a new log file was opened.
   */
  public boolean reopenOnNewDate()
  {
    long timeNow = System.currentTimeMillis();
    long currDate = timeNow / 1000L / (60L * 60L * 24L);

    // The check only fires when this method is called. Nothing rolls the file over on its own.
    if (currDate != logDate)
    {
      // logDate is updated before the reopen is tried, so if the open fails there is no retry
      // until the next day boundary.
      logDate = currDate;

      String logName = buildLogName(timeNow);
      try
      {
        reopen(directory, logName, false);
        report(this, 1, 3, "New log file: " + logName);
        return true;
      }
      catch (IOException ioe)
      {
        // could not open the new log file.
        report(this, 2, 3,
               "Cannot open log file: " + logName);
        return false;
      }
    }
    return false;
  }
}
