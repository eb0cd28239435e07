/*
 * Static helpers that turn numbers and dates into display strings and parse strings into numbers,
 * dates and times, each falling back to a default instead of throwing. Number formatting goes
 * through DecimalFormat or BigDecimal, date formatting through a new SimpleDateFormat built on
 * every call, and parsing through the wrapper types' parse methods. No state is shared between
 * calls.
 */
package gnnt.MEBS.RHVListView.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StrConvertTool {
  /**
   * Always two decimals under the default locale's number format with HALF_EVEN rounding, e.g.
   * 3.14159 gives "3.14", and "0.00" if formatting fails.
   */
  public static String fmtDouble2(double input) {
    String str = "0.00";
    try {
      DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
      df.applyPattern("###0.00");
      str = df.format(input);
    } catch (Exception e) {
    }
    return str;
  }

  public static String fmtDoublen(double input, int fn) {
    String str = "0";
    // The pattern is "###0." plus fn zeros, so fn=3 gives "###0.000" and 2.5 becomes "2.500". A
    // zero or negative fn leaves "###0", which rounds to a whole number.
    if (fn > 0) {
      str = "0.";
      for (int i = 0; i < fn; i++) {
        str = str + "0";
      }
    }
    try {
      DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
      df.applyPattern("###" + str);
      str = df.format(input);
    } catch (Exception e) {
    }
    return str;
  }

  public static String fmtDouble(double input) {
    String str;
    try {
      // valueOf goes through Double.toString, so 0.1 gives "0.1" but 1e10 gives "1.0E+10". NaN or
      // infinity throws, which yields "0".
      str = (BigDecimal.valueOf(input)).toString();
    } catch (Exception e) {
      e.printStackTrace();
      str = "0";
    }
    return str;
  }

  public static String fmtTime(Timestamp time) {
    String str = "";
    try {
      // A null argument or any formatting failure is swallowed and the empty string is returned.
      // The same holds for every date and time formatter below.
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.CHINA);
      str = df.format(time);
    } catch (Exception e) {
    }
    return str;
  }

  public static String fmtDate(Timestamp date) {
    String dateStr = "";
    try {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      dateStr = df.format(date);
    } catch (Exception e) {
    }
    return dateStr;
  }

  public static String fmtOnlyTime(Timestamp time) {
    String str = "";
    try {
      SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
      str = df.format(time);
    } catch (Exception e) {
    }
    return str;
  }

  public static String fmtOnlyTime(Date time) {
    String str = "";
    try {
      SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
      str = df.format(time);
    } catch (Exception e) {
    }
    return str;
  }

  /**
   * Timestamp and java.sql.Date both extend java.util.Date, so the compiler picks the most
   * specific overload from the argument's declared type.
   */
  public static String fmtTime(java.sql.Date time) {
    String str = "";
    try {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.CHINA);
      str = df.format(time);
    } catch (Exception e) {
    }
    return str;
  }

  public static String fmtDate(java.sql.Date time) {
    String str = "";
    try {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      str = df.format(time);
    } catch (Exception e) {
    }
    return str;
  }

  public static String fmtTime(Date time) {
    String str = "";
    try {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.CHINA);
      str = df.format(time);
    } catch (Exception e) {
    }
    return str;
  }

  public static String fmtDate(Date date) {
    String dateStr = "";
    try {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      dateStr = df.format(date);
    } catch (Exception e) {
    }
    return dateStr;
  }

  public static int strToInt(String str) {
    return strToInt(str, -1000);
  }

  public static int strToInt(String str, int defValue) {
    try {
      // Null, empty and unparseable input all return defValue, e.g. "abc" prints a stack trace and
      // returns -1000 through the one-argument form.
      if ((str != null) && (str.length() != 0))
        defValue = Integer.parseInt(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defValue;
  }

  public static double strToDouble(String input) {
    return strToDouble(input, 0.0D);
  }

  /**
   * Non-numeric input returns defValue after the stack trace is printed.
   */
  public static double strToDouble(String input, double defValue) {
    double output;
    try {
      if ((input != null) && (input.length() != 0))
        defValue = Double.parseDouble(input);
      output = defValue;
    } catch (Exception e) {
      e.printStackTrace();
      output = defValue;
    }
    return output;
  }

  public static short strToShort(String str) {
    return strToShort(str, (short) 0);
  }

  public static short strToShort(String str, short defValue) {
    try {
      // Values outside the short range, such as "70000", fail to parse and return defValue.
      if ((str != null) && (str.length() != 0))
        defValue = Short.parseShort(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defValue;
  }

  public static Date strToDate(String dateStr) {
    Date date = null;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      // Returns null when dateStr is null or does not start with a yyyy-MM-dd date.
      date = sdf.parse(dateStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return date;
  }

  public static Time convertTime(String str) {
    Time matchTime = null;
    try {
      // Time.valueOf needs "hh:mm:ss", so null or any other shape returns null.
      matchTime = Time.valueOf(str);
    } catch (Exception ee) {
      matchTime = null;
    }
    return matchTime;
  }

  public static String getExceptionTrace(Throwable t) {
    if (t != null) {
      StringWriter sw = new StringWriter();
      t.printStackTrace(new PrintWriter(sw));
      return sw.toString();
    }
    // A null throwable gives this marker text instead of a trace.
    return "No Exception";
  }

  public static long strToLong(String str) {
    return strToLong(str, -1000L);
  }

  public static long strToLong(String str, long defValue) {
    try {
      // The check is equals(""), which matches the length test in the int and short parsers.
      if ((str != null) && (!str.equals("")))
        defValue = Long.parseLong(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defValue;
  }

  public static String strToPath(String str) {
    // A null str throws here. "a/b" becomes "/a/b", and a path that already starts with "/" is
    // returned unchanged.
    if (str.startsWith("/")) {
      return str;
    }
    return "/" + str;
  }

  public static String delNull(String str) {
    return str == null ? "" : str;
  }
}
