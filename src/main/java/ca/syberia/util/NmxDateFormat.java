package ca.syberia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A SimpleDateFormat that always works in UTC, and also formats times given in seconds since the
 * epoch (bundle and packet times), fractions of a second included.
 */
public class NmxDateFormat extends SimpleDateFormat {

  public NmxDateFormat(String pattern) {
    // Locale.US keeps month and day names the same on every machine.
    super(pattern, Locale.US);
    setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public String format(double seconds) {
    // Rounded to the nearest millisecond: 12.3456 s becomes 12346 ms.
    return format(new Date(Math.round(seconds * 1000.0)));
  }
}
