/*
 * Checks that AppLog at verbosity 1 keeps a level-1 report and drops a level-2 one, writing into a
 * file named from the base name plus the UTC date, here app_yyyyMMdd.txt. setUp turns a fresh temp
 * file name into an empty directory for that file.
 */
package ca.syberia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import junit.framework.TestCase;

public class AppLogTest extends TestCase {

  private File dir;

  protected void setUp() throws IOException {
    dir = File.createTempFile("applog", "");
    dir.delete();
    dir.mkdir();
  }

  private static String read(File f) throws IOException {
    FileInputStream in = new FileInputStream(f);
    byte[] b = new byte[(int)f.length()];
    in.read(b);
    in.close();
    return new String(b);
  }

  private static String today() {
    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    return f.format(new Date());
  }

  public void testDailyFileAtVerbosity() throws IOException {
    AppLog log = new AppLog(dir.getPath(), "app.txt", 1);
    Log.installLog(log);
    Log.report(this, 1, 1, "kept line");
    Log.report(this, 2, 2, "dropped line");
    assertFalse(log.reopenOnNewDate());
    // Installing a PrintLog again keeps later tests from writing into this directory.
    Log.installLog(new PrintLog());

    String text = read(new File(dir, "app_" + today() + ".txt"));
    assertTrue(text.indexOf("kept line") >= 0);
    assertTrue(text.indexOf("dropped line") < 0);
  }
}
