/*
 * Decodes images scaled down towards a target size. It first reads only the bounds, then picks a
 * power-of-two sample size.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 按目标宽高缩放读取图片
 */
public class ImageResizer {
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    if (height > reqHeight || width > reqWidth) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;
      // Doubles while both halved sides still reach the target. For a 4000 by 3000 image and a 500
      // by 500 target, the halves 2000 and 1500 give 2, then 4. The next step gives 375, which is
      // below 500, so the loop stops and 4 yields 1000 by 750.
      while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
        inSampleSize *= 2;
      }
    }
    return inSampleSize;
  }

  public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
      BitmapFactory.Options options) {
    if (options == null) {
      options = new BitmapFactory.Options();
    }
    // Changes the caller's options in place. The bounds pass must come first, because
    // calculateInSampleSize reads outWidth and outHeight.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
  }
}
