/*
 * Holds the settings for one image load: a default image resource, a disk caching flag and the
 * cache directory. The constructor fills cachePath from getCachePath, and a caller may replace it
 * with setCachePath.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;

import java.io.File;

import gnnt.MEBS.gnntUtil.tools.Path;

/**
 * 图片显示选项：默认图片、是否缓存到磁盘及缓存目录
 */
public class ImageLoaderOptions {
  private boolean cacheOnDisk;
  private int defaultImageRes = -1;
  private String cachePath;

  public ImageLoaderOptions(Context context) {
    cachePath = getCachePath(context);
  }

  public static ImageLoaderOptions getDefaultOptions(Context context) {
    return new ImageLoaderOptions(context);
  }

  /**
   * 图片缓存的根目录，以"/"结尾
   */
  public static String getCachePath(Context context) {
    // Falls back to the external storage directory when the cache directory is null. "images/" is
    // appended with no separator added, so a base of /data/cache/ gives /data/cache/images/.
    String path = Path.getCacheStorageDirectory(context);
    if (path == null) {
      path = Path.getExternalStorageDirectory(context);
    }
    return path + "images/";
  }

  public void setCachePath(String cachePath) {
    this.cachePath = cachePath;
  }

  public File getCacheDir() {
    return cachePath == null ? null : new File(cachePath);
  }

  public boolean isCacheOnDisk() {
    return cacheOnDisk;
  }

  public void setCacheOnDisk(boolean cacheOnDisk) {
    this.cacheOnDisk = cacheOnDisk;
  }

  public int getDefaultImageRes() {
    return defaultImageRes;
  }

  public void setDefaultImageRes(int defaultImageRes) {
    this.defaultImageRes = defaultImageRes;
  }
}
