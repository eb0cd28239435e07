/*
 * Static helpers that turn numbers, dates and exceptions into display strings, and parse strings
 * back into primitives, dates and times. Where parsing or formatting can fail, the method catches
 * the exception and returns a fixed fallback such as 0.00, an empty string, null or a per-type
 * default. Number formats come from a default-locale DecimalFormat with HALF_UP rounding; date
 * patterns use Locale.CHINA in the default time zone.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * <p>
 * Title: 字符串转换工具类
 * </p>
 * 
 */
public class StrConvertTool {
  /**
   * 格式化double类型，把每3位用","分隔，保留2位小数
   */
  public static String fmtDouble2(double f) {
    try {
      // The instance comes from the default locale, so grouping and decimal symbols follow that
      // locale even though the pattern is written with ',' and '.'; 1234.5 gives 1,234.50 in an
      // English locale.
      DecimalFormat dff = (DecimalFormat) NumberFormat.getNumberInstance();
      dff.applyPattern("#,##0.00");
      dff.setRoundingMode(RoundingMode.HALF_UP);
      String s = dff.format(f);
      return s;
    } catch (Exception e) {
      return "0.00";
    }
  }

  /**
   * 格式化double类型，保留n位小数，不含","分隔
   */
  public static String fmtDoublen(double f, int n) {
    // Builds the fractional part of the pattern: n = 3 gives 0.000 and the pattern ###0.000, so
    // 3.14159 becomes 3.142; n <= 0 gives ###0 and rounds to a whole number. On failure the bare
    // fragment, such as 0.000, is returned.
    String fmt = "0";
    if (n > 0) {
      fmt = fmt + ".";
      for (int i = 0; i < n; i++)
        fmt = fmt + "0";
    }
    try {
      DecimalFormat dff = (DecimalFormat) NumberFormat.getNumberInstance();
      dff.applyPattern("###" + fmt);
      dff.setRoundingMode(RoundingMode.HALF_UP);
      String s = dff.format(f);
      return s;
    } catch (Exception e) {
      return fmt;
    }
  }

  public static String fmtDouble(double f) {
    try {
      // BigDecimal.valueOf goes through Double.toString, so 2.50 prints as 2.5; NaN or infinity
      // throws, and the method then returns 0.
      return String.valueOf(BigDecimal.valueOf(f));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "0";
  }

  /**
   * 时间格式转换
   * 
   * @param t
   * @return 格式化时间字符串
   */
  public static String fmtTime(Timestamp t) {
    try {
      // A null argument makes format throw, which becomes an empty string; the fractional seconds
      // of the Timestamp are dropped.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
          Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static String fmtDate(Timestamp t) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static String fmtOnlyTime(Timestamp t) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static String fmtOnlyTime(Date t) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static String fmtTime(java.sql.Date t) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
          Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static String fmtDate(java.sql.Date t) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static String fmtTime(Date t) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
          Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static String fmtDate(Date t) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      return sdf.format(t);
    } catch (Exception e) {
      return "";
    }
  }

  public static int strToInt(String s) {
    // -1000 is returned for null, empty or unparsable input, so a real -1000 cannot be told apart
    // from a failure.
    return strToInt(s, -1000);
  }

  public static int strToInt(String s, int defval) {
    try {
      // Null or empty input returns defval without logging; malformed or out-of-range text such as
      // 12a is logged and also gives defval.
      if (s != null && s.length() != 0)
        return Integer.parseInt(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defval;
  }

  public static double strToDouble(String s) {
    return strToDouble(s, 0);
  }

  public static double strToDouble(String s, double defval) {
    try {
      if (s != null && s.length() != 0)
        return Double.parseDouble(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defval;
  }

  public static short strToShort(String s) {
    return strToShort(s, (short) 0);
  }

  public static short strToShort(String s, short defval) {
    try {
      if (s != null && s.length() != 0)
        return Short.parseShort(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defval;
  }

  public static Date strToDate(String s) {
    Date d = null;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      // Expects yyyy-MM-dd; null input or text that does not match leaves the result null.
      d = sdf.parse(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return d;
  }

  public static boolean strToBoolean(String s) {
    boolean flag = false;
    try {
      // Only "true", in any letter case, gives true; every other string gives false.
      if (s != null && s.length() != 0)
        flag = Boolean.parseBoolean(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return flag;
  }

  public static Time convertTime(String s) {
    Time tm = null;
    try {
      // Time.valueOf expects hh:mm:ss; any other input, including null, quietly gives null.
      tm = Time.valueOf(s);
    } catch (Exception e) {
    }
    return tm;
  }

  public static String getExceptionTrace(Throwable ex) {
    if (ex != null) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      ex.printStackTrace(pw);
      return sw.toString();
    }
    return "No Exception";
  }

  public static long strToLong(String s) {
    return strToLong(s, -1000L);
  }

  public static long strToLong(String s, long defval) {
    try {
      if (s != null && s.length() != 0)
        return Long.parseLong(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defval;
  }

  public static String strToPath(String s) {
    // Adds a leading '/' when it is missing, so a/b becomes /a/b; null or empty gives an empty
    // string, not a slash.
    if (TextUtils.isEmpty(s))
      return "";
    else if (s.startsWith("/")) {
      return s;
    } else {
      return "/" + s;
    }
  }

  /**
   * Scales by size. Below 10000, whole values print bare (1234.0 gives 1234) and others get two
   * decimals (1234.5 gives 1234.50). Below a million, 123456 gives 12.35万. Below 10^8 the 万 count
   * is rounded to a whole number, so 56789012 gives 5679万. The 亿 ranges follow the same
   * two-decimal then rounded pattern, and values of 10^12 or more use 万亿. Negative values always
   * take the first branch.
   */
  public static String formatBigNumber(double per) {
    if (per < 10000) {
      int t = (int) per;
      if (per - t == 0) {
        return String.valueOf(t);
      } else {
        return fmtDouble2WithoutSparator(per);
      }
    } else if (per < 1000000) {
      return fmtDouble2WithoutSparator(per * 0.0001) + "万";
    } else if (per < 100000000) {
      return Math.round(per * 0.0001) + "万";
    } else if (per < 10000000000L) {
      return fmtDouble2WithoutSparator(per * 0.00000001) + "亿";
    } else if (per < 1000000000000L) {
      return Math.round(per * 0.00000001) + "亿";
    } else {
      return fmtDouble2WithoutSparator(per * 0.000000000001) + "万亿";
    }
  }

  /**
   * Unlike the double version, every scaled range keeps two decimals, so 56789012 gives 5678.90万;
   * values below 10000 print as plain integers.
   */
  public static String formatBigNumber(long per) {
    if (per < 10000) {
      return String.valueOf(per);
    } else if (per < 1000000) {
      return fmtDouble2WithoutSparator(per * 0.0001) + "万";
    } else if (per < 100000000) {
      return fmtDouble2WithoutSparator(per * 0.0001) + "万";
    } else if (per < 10000000000L) {
      return fmtDouble2WithoutSparator(per * 0.00000001) + "亿";
    } else if (per < 1000000000000L) {
      return fmtDouble2WithoutSparator(per * 0.00000001) + "亿";
    } else {
      return fmtDouble2WithoutSparator(per * 0.000000000001) + "万亿";
    }
  }

  /**
   * Leaves out the 万 unit: anything below 10^8 prints in full, so 56789012.0 gives 56789012, and
   * larger values use 亿 or 万亿 as formatBigNumber does.
   */
  public static String formatBigNumberThanHundredMillion(double per) {
    if (per < 100000000) {
      int t = (int) per;
      if (per - t == 0) {
        return String.valueOf(t);
      } else {
        return fmtDouble2WithoutSparator(per);
      }
    } else if (per < 10000000000L) {
      return fmtDouble2WithoutSparator(per * 0.00000001) + "亿";
    } else if (per < 1000000000000L) {
      return Math.round(per * 0.00000001) + "亿";
    } else {
      return fmtDouble2WithoutSparator(per * 0.000000000001) + "万亿";
    }
  }

  /**
   * 格式化double类型，把数字转换成不含"," 的double类型的字符串，保留2位小数，支持负数
   */
  public static String fmtDouble2WithoutSparator(double f) {
    try {
      // No grouping separator; -1234.567 gives -1234.57 with HALF_UP rounding.
      DecimalFormat dff = (DecimalFormat) NumberFormat.getNumberInstance();
      dff.setRoundingMode(RoundingMode.HALF_UP);
      dff.applyPattern("###0.00");
      String s = dff.format(f);
      return s;
    } catch (Exception e) {
      return "0.00";
    }
  }

  public static String delNull(String s) {
    if (s == null)
      return "";
    else
      return s;
  }
}
