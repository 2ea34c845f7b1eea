package ca.syberia.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A log written to a file.
 */
public class FileLog extends PrintLog {

  public FileLog() {
    // No file is open until init or reopen is called.
    out = null;
  }

  /** opens the log file name in directory dir, appending to what it holds. */
  public void init(String dir, String name) throws IOException {
    reopen(dir, name, true);
  }

  /** closes the current file and opens another, appended to or emptied. */
  public synchronized void reopen(String dir, String name, boolean append) throws IOException {
    // The new file is opened before the old one is closed, so a failed open throws and leaves the
    // current log in use. Each line is flushed as it is written.
    PrintStream next = new PrintStream(
      new FileOutputStream(new File(dir, name), append), true);
    if (out != null) {
      out.close();
    }
    out = next;
  }
}
