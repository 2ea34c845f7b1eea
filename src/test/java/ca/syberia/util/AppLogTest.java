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
    AppLog log = new AppLog(dir.getPath(), "app.txt", 2);
    Log.installLog(log);
    Log.report(this, 1, 2, "kept line");
    Log.report(this, 2, 3, "dropped line");
    assertFalse(log.reopenOnNewDate());
    Log.installLog(new PrintLog());

    String text = read(new File(dir, "app_" + today() + ".txt"));
    assertTrue(text.indexOf("kept line") >= 0);
    assertTrue(text.indexOf("dropped line") < 0);
  }

  public void testConfiguredLog() throws IOException {
    AppLog log = new AppLog(new LogConfig() {
      public String getLogDirectory() { return dir.getPath(); }
      public String getLogFilename() { return "cfg"; }
      public int getVerbosity() { return 0; }
    });
    log.report(this, 1, 0, "level zero");
    log.report(this, 2, 1, "level one");

    String text = read(new File(dir, "cfg_" + today() + ".log"));
    assertTrue(text.indexOf("level zero") >= 0);
    assertTrue(text.indexOf("level one") < 0);
  }
}
