/*
 * Keeps bitmaps in an LruCache whose size is counted in bytes, so a 100 by 100 ARGB_8888 bitmap
 * uses 40000 of maxBytes.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按字节数限定大小的图片内存缓存
 */
public class BitmapCache extends LruCache<String, Bitmap> {
  public BitmapCache(int maxBytes) {
    super(maxBytes);
  }

  @Override
  protected int sizeOf(String key, Bitmap value) {
    return value.getByteCount();
  }
}
