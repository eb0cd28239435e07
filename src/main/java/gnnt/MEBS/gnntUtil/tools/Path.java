/*
 * Resolves the app's storage directories as absolute paths ending in "/", creating them when they
 * are missing. The no-argument getter uses the context saved by init, and before init it falls
 * back to the shared external storage root. With a context, the app-specific external files
 * directory comes first and the internal files directory is the fallback.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的存储目录；返回的目录以"/"结尾，调用者在其后追加文件名
 */
public class Path {
  private static Context sContext;

  public static void init(Context context) {
    // Only the application context is kept, so the static field does not hold on to an Activity.
    sContext = context.getApplicationContext();
  }

  public static String getExternalStorageDirectory() {
    return getExternalStorageDirectory(sContext);
  }

  public static String getExternalStorageDirectory(Context context) {
    File dir = null;
    if (context != null) {
      dir = context.getExternalFilesDir(null);
      if (dir == null) {
        dir = context.getFilesDir();
      }
    } else {
      dir = Environment.getExternalStorageDirectory();
    }
    return withSlash(dir);
  }

  /**
   * 缓存目录，没有外部缓存时返回null
   */
  public static String getCacheStorageDirectory(Context context) {
    File dir = context == null ? null : context.getExternalCacheDir();
    return dir == null ? null : withSlash(dir);
  }

  private static String withSlash(File dir) {
    dir.mkdirs();
    String path = dir.getAbsolutePath();
    // getAbsolutePath normally has no trailing slash, so one is appended: /data/x/files becomes
    // /data/x/files/.
    return path.endsWith("/") ? path : path + "/";
  }
}
