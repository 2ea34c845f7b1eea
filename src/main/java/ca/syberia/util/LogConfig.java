package ca.syberia.util;

/**
 * Where and how much an application logs: what an AppLog is made from.
 */
public interface LogConfig {

  /** the directory the log files are written in. */
  public String getLogDirectory();

  /** the log file name: base name and extension, e.g. "app.log". */
  public String getLogFilename();

  /** the highest level of message that is written. */
  public int getVerbosity();
}
