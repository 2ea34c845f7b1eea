package ca.syberia.util;

import java.util.Locale;

/**
 * Formats one value with one printf directive, e.g. new Format("%10.2f").form(3.14159) gives
 * "      3.14". Text before and after the directive is kept, so "T=%d s" gives "T=42 s".
 * "%%" stands for a plain '%'. The decimal mark is always '.'.
 */
public class Format {

  private String prefix;
  private String directive;
  private String suffix;
  private char conversion;

  public Format(String s) {
    int start = findDirective(s, 0);
    if (start < 0) {
      prefix = s;
      directive = "";
      suffix = "";
      return;
    }
    int pos = start + 1;
    StringBuffer spec = new StringBuffer("%");
    // Flags, width and precision are kept as written.
    while (pos < s.length() && "-+ 0#.0123456789".indexOf(s.charAt(pos)) >= 0) {
      spec.append(s.charAt(pos++));
    }
    // C length modifiers say nothing here
    while (pos < s.length() && "hlLqjzt".indexOf(s.charAt(pos)) >= 0) {
      pos++;
    }
    // A directive cut off at the end of s, such as "%5", formats its value as a string.
    conversion = (pos < s.length()) ? s.charAt(pos++) : 's';
    // Java has no %i or %u conversion, so both become %d.
    if (conversion == 'i' || conversion == 'u') {
      conversion = 'd';
    }
    spec.append(conversion);
    prefix = s.substring(0, start);
    directive = spec.toString();
    // Only the first directive is formatted. Any later one stays in suffix and prints as written,
    // with "%%" as '%'.
    suffix = s.substring(pos);
  }

  /** index of the first '%' that starts a directive, skipping "%%". */
  private static int findDirective(String s, int from) {
    int idx = s.indexOf('%', from);
    while (idx >= 0 && idx + 1 < s.length() && s.charAt(idx + 1) == '%') {
      idx = s.indexOf('%', idx + 2);
    }
    // A lone '%' at the end starts no directive, so it stays as text.
    return (idx >= 0 && idx + 1 < s.length()) ? idx : -1;
  }

  private String apply(Object value) {
    // With no directive, only the text around it is returned and the value is ignored.
    String text = directive.length() == 0 ? "" : String.format(Locale.US, directive, value);
    return unescape(prefix) + text + unescape(suffix);
  }

  private static String unescape(String s) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      sb.append(s.charAt(i));
      if (s.charAt(i) == '%' && i + 1 < s.length() && s.charAt(i + 1) == '%') {
        i++;
      }
    }
    return sb.toString();
  }

  public String form(long value) {
    switch (conversion) {
      case 'f': case 'e': case 'E': case 'g': case 'G':
        // Floating conversions reject a Long, so the value is boxed as a Double.
        return apply(new Double(value));
      case 'c':
        return apply(new Character((char)value));
      case 'd': case 'x': case 'X': case 'o':
        return apply(new Long(value));
      default:
        // 's' and any other conversion get the decimal text of the value.
        return apply(String.valueOf(value));
    }
  }

  public String form(double value) {
    switch (conversion) {
      case 'd': case 'x': case 'X': case 'o': case 'c':
        // Integer conversions truncate toward zero, so 3.9 with "%d" gives "3".
        return form((long)value);
      case 'f': case 'e': case 'E': case 'g': case 'G':
        return apply(new Double(value));
      default:
        return apply(String.valueOf(value));
    }
  }

  public String form(String value) {
    return apply(value);
  }

  /** formats a Number as its own kind (integer or floating), anything else as its text. */
  public String form(Object value) {
    if (value instanceof Float || value instanceof Double) {
      return form(((Number)value).doubleValue());
    }
    // Other Numbers, BigDecimal included, go through longValue and lose any fraction.
    if (value instanceof Number) {
      return form(((Number)value).longValue());
    }
    return apply(String.valueOf(value));
  }
}
