/*
 * Formats epoch milliseconds or a Date with a caller-supplied SimpleDateFormat pattern in the
 * Chinese locale, and builds a new formatter on every call.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
  /**
   * 按格式（如 yyyyMMddHHmmss）格式化毫秒时间
   */
  public static String formatDate(long millis, String pattern) {
    return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
  }

  /**
   * 按格式（如 yyyyMMddHHmmss）格式化时间
   */
  public static String formatDate(Date date, String pattern) {
    return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
  }
}
