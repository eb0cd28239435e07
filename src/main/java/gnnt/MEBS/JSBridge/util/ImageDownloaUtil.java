/*
 * Turns image sources into Bitmaps and stores them. parseUrlToBitmap decodes an inline PNG base64
 * data URI directly. Any other string is treated as a URL: createConnection and
 * getStreamFromNetwork open an HTTP stream, and parseNetWorkStreamToBitmap reads the image bounds
 * before decoding a downsampled bitmap. Because the bounds pass consumes the stream, resetStream
 * either rewinds it or fetches the URL a second time. Decoded bitmaps can be written as PNG into a
 * cache directory, named after the URL's last path segment, or inserted into the system media
 * store. Failures are logged and come back as null rather than as exceptions.
 */
package gnnt.MEBS.JSBridge.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import gnnt.MEBS.gnntUtil.imageloader.ImageResizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述:<图片下载类>*
 */
public class ImageDownloaUtil {
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    public static final String TAG = "ImageLoader";
    /**
 * 缓存图片最大尺寸
 */
    private static final int MAX_WIDTH = 600;
    private static final int MAX_HEIGHT = 600;

    /**
     * Timeouts in milliseconds, set on each connection: 5 s to connect and 20 s per read.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 20000;

    public static Bitmap parseUrlToBitmap(String imageURI) {
        // Only this exact PNG data-URI prefix is treated as inline data; any other scheme,
        // including JPEG data URIs, goes down the network path.
        if (imageURI.startsWith("data:image/png;base64,")) {
            return parseBase64ToBitmap(imageURI.replace("data:image/png;base64,", ""));
        }

        // This is null when the URL is malformed or the request fails; decoding a null stream then
        // ends in the catch below, so the method returns null.
        InputStream inputStream = getStreamFromNetwork(imageURI);
        return parseNetWorkStreamToBitmap(inputStream, imageURI);
    }

    // 通过ContentResolver把图片插入系统媒体库（相册）
    public static void saveBitmapToPhoto(Context context, Bitmap bmp, String currentTime) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "temp", "");
    }

    public static Bitmap parseNetWorkStreamToBitmap(InputStream inputStream, String imageURI) {
        Bitmap bitmap = null;
        InputStream realStream = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, so the sample size can be computed
            // without allocating any pixels.
            opts.inJustDecodeBounds = true;

            // 先只解析尺寸，之后重置流，不能重置时重新获取
            BitmapFactory.decodeStream(inputStream, null, opts);

            // The bounds pass has already read from the stream, so the stream must be rewound or
            // replaced before the real decode.
            realStream = resetStream(inputStream, imageURI);
            opts.inSampleSize = ImageResizer.calculateInSampleSize(opts, MAX_WIDTH, MAX_HEIGHT);
            opts.inJustDecodeBounds = false;
            // RGB_565 uses 2 bytes per pixel instead of 4, which halves memory but drops the alpha
            // channel.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // 解析流
            bitmap = BitmapFactory.decodeStream(realStream, null, opts);
        } catch (Exception e) {
            Log.w(TAG, "解析流失败:" + e.getMessage());
        } finally {
            // Both streams are closed because resetStream may return a new network stream that
            // differs from the original.
            closeQuietly(realStream);
            closeQuietly(inputStream);
        }

        return bitmap;
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    public static Bitmap parseBase64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap parseFileStreamToBitmap(FileInputStream fileInputStream) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            // Sampling is handed to ImageResizer through the file descriptor; the caller still
            // owns fileInputStream and must close it.
            bitmap = ImageResizer.decodeSampledBitmapFromDescriptor(
                    fileInputStream.getFD(), MAX_WIDTH, MAX_HEIGHT, opts);
        } catch (Exception e) {
            Log.w(TAG, "解析流失败:" + e.getMessage());
        }

        return bitmap;
    }

    public static InputStream getStreamFromNetwork(String imageUri){
        HttpURLConnection connection = createConnection(imageUri);
        if (connection != null) {
            try {
                return connection.getInputStream();
            }catch (Exception e){
                Log.w(TAG, "读取流失败:" + e.getMessage());
            }

        }
        return null;
    }
    
    /**
     * 缓存图片到本地目录
     * 
     * @return 本地文件路径，失败时为null
     */
    public static String saveBitmapToFile(Bitmap bitmap, String imageUri, String localCache) {
        String filePath = null;
        if (bitmap != null) {
            String imageName = getImageNameByUrl(imageUri);
            File cache = new File(localCache);
            // An empty name, such as one from a URL that ends in '/', skips the write and returns
            // null.
            if (!TextUtils.isEmpty(imageName)) {
                if (!cache.exists()) {
                    boolean result = cache.mkdirs();
                    if (!result) {
                        Log.w(TAG, "创建缓存目录失败:" + imageUri + "--");
                        return filePath;
                    }
                }

                FileOutputStream os = null;
                try {
                    // An existing file with the same name is replaced, so two URLs that share a
                    // final segment overwrite each other's cache entry.
                    File image = new File(cache, imageName);
                    if (image.exists()) {
                        image.delete();
                    }
                    os = new FileOutputStream(image);
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                    os.flush();
                    filePath = image.getPath();
                    Log.i(TAG, "缓存图片到本地:" + imageUri);
                } catch (IOException e) {
                    Log.w(TAG, "缓存图片到本地失败:" + imageUri + "--" + e.getMessage());
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        }
        return filePath;
    }

    protected static InputStream resetStream(InputStream imageStream, String imageUri)
            throws IOException {
        // 重置流，markSupported判断是否支持标记
        if (imageStream.markSupported()) {
            try {
                // When marking is supported, this tries to rewind the stream; if that throws, the
                // code falls through to reopening the URL.
                imageStream.reset();
                return imageStream;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            imageStream.close();
        } catch (Exception e) {
        }
        // The fallback costs a second HTTP request for the same URL and returns null if that
        // request fails.
        return getStreamFromNetwork(imageUri);
    }

    protected static HttpURLConnection createConnection(String url) {
        HttpURLConnection connection = null;
        try {
            //创建一个URL对象
            URL serviceUrl = new URL(url);
            // http与https都使用系统默认的证书和主机名校验
            connection = (HttpURLConnection) serviceUrl.openConnection();

            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
        } catch (Exception e) {
            Log.w(TAG, "创建请求连接失败:" + url + "--" + e.getMessage());
        }
        return connection;
    }

    /**
     * 从url地址获取本地缓存图片名
     * @param imageUri - 图片uri
     * @return - 图片名
     */
    protected static String getImageNameByUrl(String imageUri) {
        if (!TextUtils.isEmpty(imageUri)) {
            return imageUri.substring(imageUri.lastIndexOf("/") + 1);
        } else {
            return null;
        }
    }
}
