/*
 * Encodes text as a QR code with ZXing, paints it into an ARGB bitmap, optionally centres a scaled
 * logo on it, and writes the result to a file as JPEG at quality 100. Any exception is logged and
 * reported as false, and the finally block closes the stream whenever one was opened.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片文件（JPEG）
 */
public class QRCodeUtil {
    private static final String TAG = QRCodeUtil.class.getName();

    /**
     * @param content  二维码内容
     * @param width    宽
     * @param height   高
     * @param logo     放在中间的图标，可为null
     * @param filePath 保存的文件
     * @return 是否生成成功
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        FileOutputStream out = null;
        try {
            // Empty content or a non-positive size returns false before any encoding; the finally
            // block still runs, with no stream to close.
            if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The highest error-correction level lets the code stay readable even though the logo
            // covers its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Keeps the white border around the code to one module.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Fills row by row: pixel (x, y) sits at index y * width + x, which matches
                    // the stride passed to setPixels below.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // 图标占二维码的五分之一
                int logoWidth = width / 5;
                // Keeps the logo's aspect ratio: a 200x100 logo on a 500-wide code gives logoWidth
                // 100 and logoHeight 50. Math.max guards against dividing by a zero logo width.
                int logoHeight = logo.getHeight() * logoWidth / Math.max(1, logo.getWidth());
                // Height is clamped to at least 1 because createScaledBitmap rejects a zero size,
                // which a very flat logo could otherwise produce.
                Bitmap scaled = Bitmap.createScaledBitmap(logo, logoWidth, Math.max(1, logoHeight), true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(scaled, (width - scaled.getWidth()) / 2f, (height - scaled.getHeight()) / 2f, null);
            }
            // The file is opened only after the bitmap is finished, so an encoding failure creates
            // no file.
            out = new FileOutputStream(filePath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            GnntLog.e(TAG, "生成二维码失败：" + e.getMessage());
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
