/*
 * Produces small bitmaps for sharing, either by sampling a resource while it is decoded or by
 * scaling an already decoded bitmap to fit inside a box.
 */
package gnnt.MEBS.shareSDK.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 分享缩略图：按目标尺寸采样解码资源图片，或缩小已有图片
 */
public class ThumbBitmapUtils {

    /**
     * 按不小于目标宽高的最大2的幂采样解码，例如 400x400 的图片、目标100x100 时采样率为4
     *
     * @return 解码失败时为null
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels; the second
        // pass decodes using the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 把大于目标宽高的图片按比例缩小到目标宽高以内
     *
     * @return 缩小后的新图片；不需要缩小时为null（调用方继续用原图）
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= reqWidth && height <= reqHeight) {
            return null;
        }
        // The smaller ratio keeps the aspect and meets both bounds. For 800x400 into 200x200,
        // min(0.25, 0.5) = 0.25, giving 200x100.
        float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
        // Keeps at least 1 pixel. 1000x2 into 100x100 scales by 0.1, and the height of 0.2 would
        // otherwise round to 0.
        int dstWidth = Math.max(1, Math.round(width * scale));
        int dstHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Doubles while the halved size still reaches the target, so a larger image is never
            // sampled below it. For 1000x500 into 200x200, the rate becomes 2, then stops at 2
            // because 250/2 = 125 falls short of 200.
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
