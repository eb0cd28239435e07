/*
 * Filters messages by one static level shared by all callers, then passes them to
 * android.util.Log.
 */
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/**
 * 日志工具：按级别过滤后交给android.util.Log输出
 */
public class GnntLog {
  private static ELogLevel sLevel = ELogLevel.VERBOSE;

  public static void setLogLevel(ELogLevel level) {
    sLevel = level;
  }

  private static boolean enabled(ELogLevel level) {
    // With sLevel at WARN, w and e print while v, d and i do not. NONE stops every call.
    return level.compareTo(sLevel) >= 0 && sLevel != ELogLevel.NONE;
  }

  public static void v(String tag, String msg) {
    // String.valueOf turns a null message into "null".
    if (enabled(ELogLevel.VERBOSE)) Log.v(tag, String.valueOf(msg));
  }

  public static void d(String tag, String msg) {
    if (enabled(ELogLevel.DEBUG)) Log.d(tag, String.valueOf(msg));
  }

  public static void i(String tag, String msg) {
    if (enabled(ELogLevel.INFO)) Log.i(tag, String.valueOf(msg));
  }

  public static void w(String tag, String msg) {
    if (enabled(ELogLevel.WARN)) Log.w(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg) {
    if (enabled(ELogLevel.ERROR)) Log.e(tag, String.valueOf(msg));
  }
}
