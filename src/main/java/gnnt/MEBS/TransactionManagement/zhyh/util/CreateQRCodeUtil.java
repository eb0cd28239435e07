/*
 * Turns a string into a QR code bitmap and can overlay a logo in its centre. createQRCode encodes
 * the text with ZXing as UTF-8 at the highest error correction level with a margin of 2. It then
 * copies the bit matrix into an ARGB pixel array of black and white and returns the bitmap, or
 * null if encoding throws. addLogo draws the source bitmap and then the logo, scaled to a fifth of
 * the source width about the centre.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */

public class CreateQRCodeUtil {
    /**
     * 将内容转换成二维码
     */
    public static Bitmap createQRCode(String url) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别 这里选择最高H级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 2);
            // The matrix size is read back below rather than assumed to be 300, and each pixel is
            // set from it.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    300, 300, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and clear ones opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 向原图中间添加logo
     *
     * @param src  原图
     * @param logo logo图
     * @return 添加logo后的图，失败时为null
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null or zero-sized source gives null, while a null or zero-sized logo returns the
        // source unchanged.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        //获取原图和Logo图各自的宽、高值
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        //如果原图的宽或高的无效值，返回null
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        //如果Logo图片的宽或高的无效值，返回原图
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        //设置缩放比例
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config
                .ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre and then drawing the logo centred in unscaled coordinates
            // keeps its centre at the centre of the source.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2,
                    null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
