/*
 * Keeps a local file cache of network resources under the app's cache directory, or external
 * storage when that is unavailable, and reads or downloads entries from it. The image helpers
 * store each URL as images/<last path segment>. The K-line helpers rebuild the URL's directory
 * path under KLINE_HISTORY_CACHE_FOLDER. Each method works out the location again from these same
 * rules, and missing files are fetched through downloadFile, which deletes any partial output when
 * it fails.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class NetWorkFile {
  /**
   * Log tag: the fully qualified class name.
   */
  private static String tag = NetWorkFile.class.getName();
  /**
   * Root folder below the cache directory. getNetWorkCacheFileInputStream and
   * getCacheHistoryFileByUrl rebuild each URL's directory path under it.
   */
  public final static String KLINE_HISTORY_CACHE_FOLDER = "/KLineHistory";

  /**
   * 
   * @param url 网络图片资源
   * @return 图片资源
   */
  public static Drawable getDrawable(Context context, String url) {
    Drawable d = null;
    // Stays true when the file is already cached, or when downloadFile throws; decoding is skipped
    // only when downloadFile returns false.
    boolean result = true;
    if (url == null || url.length() == 0)
      return null;
    String imageName = "";
    if (url != null && url.length() != 0) {
      // The name is everything after the last '/', so a URL ending in /pic/a.png is stored as
      // a.png; images from different directories with the same name share one cache file.
      int start = url.lastIndexOf("/") + 1;
      imageName = url.substring(start);
    }
    // Uses the cache directory first and external storage second; with neither, nothing can be
    // cached and null is returned.
    String savePath = Path.getCacheStorageDirectory(context);
    if (null == savePath) {
      savePath = Path.getExternalStorageDirectory(context);
    }
    if (null == savePath)
      return null;
    String imagePath = savePath + "/images/";
    GnntLog.d(tag, "imagePath=" + imagePath);
    GnntLog.d(tag, "fileName=" + imageName);
    File f = new File(imagePath, imageName);
    // Downloads only when no cached copy exists; an existing file is decoded as it is, however
    // old.
    if (!f.exists()) {
      try {
        result = downloadFile(url, imagePath, imageName);
        GnntLog.d(tag, "download image");
      } catch (Exception e) {
        GnntLog.e(tag, "download image fail,fail cause:" + e.getMessage());
      }
    }
    if (result) {
      d = Drawable.createFromPath(f.toString());
    }
    // A file that cannot be decoded is deleted, so the next call downloads it again instead of
    // failing on the same bytes.
    if (d == null) {
      GnntLog.d(tag, "drawable is null");
      f.delete();
    } else {
      Log.d("test", "not null drawable");
      GnntLog.d(tag, "drawable is not null");
    }
    return d;
  }

  /**
   * 
   * 判断图片是否存在
   */
  public static boolean isImageExist(Context context, String url) {
    if (url == null || url.length() == 0) {
      return false;
    }
    String imageName = "";
    if (url != null && url.length() != 0) {
      int start = url.lastIndexOf("/") + 1;
      imageName = url.substring(start);
    }
    String savePath = Path.getCacheStorageDirectory(context);
    if (null == savePath) {
      savePath = Path.getExternalStorageDirectory(context);
    }
    if (null == savePath)
      return false;
    String imagePath = savePath + "/images/";
    GnntLog.d(tag, "imagePath=" + imagePath);
    GnntLog.d(tag, "fileName=" + imageName);
    // Uses the same name and directory rules as getDrawable, so true means getDrawable will read
    // from disk without downloading; whether the file decodes is not checked.
    File f = new File(imagePath, imageName);
    if (!f.exists()) {
      return false;
    }
    return true;
  }

  /**
   * 不需要从网络下载
   * 
   * @param url 网络图片资源
   * @return 图片资源
   */
  public static Drawable getLocalImage(Context context, String url) {
    if (url == null || url.length() == 0)
      return null;
    Drawable d = null;
    String imageName = "";
    if (url != null && url.length() != 0) {
      int start = url.lastIndexOf("/") + 1;
      imageName = url.substring(start);
    }
    String savePath = Path.getCacheStorageDirectory(context);
    if (null == savePath) {
      savePath = Path.getExternalStorageDirectory(context);
    }
    if (null == savePath)
      return null;
    String imagePath = savePath + "/images/";
    GnntLog.d(tag, "imagePath=" + imagePath);
    GnntLog.d(tag, "fileName=" + imageName);
    File f = new File(imagePath, imageName);
    // Reads only what is on disk and never downloads; a missing or undecodable file gives null,
    // and unlike getDrawable the file is left in place.
    d = Drawable.createFromPath(f.toString());
    if (d != null) {
      return d;
    } else {
      return null;
    }
  }

  /**
   * 返回缓存下来的网络资源。说明：未在本地缓存的资源会先从网络下载
   * 
   * @param context
   * @param url 网络地址
   * @return 读取资源的输入流
   * @throws MalformedURLException
   * @throws FileNotFoundException
   */
  public static InputStream getNetWorkCacheFileInputStream(Context context,
      String url) throws MalformedURLException, FileNotFoundException,
      Exception {
    FileInputStream fin = null;
    if (url == null || url.length() == 0)
      return null;
    boolean result = true;

    String fileName = "";
    if (url != null && url.length() != 0) {
      int start = url.lastIndexOf("/") + 1;
      fileName = url.substring(start);
    }
    // A malformed URL throws MalformedURLException here, before storage is looked up.
    URL klineUrl = new URL(url);
    String savePath = Path.getCacheStorageDirectory(context);
    if (null == savePath) {
      savePath = Path.getExternalStorageDirectory(context);
    }
    if (null == savePath)
      return null;
    // Cuts the file name off the URL path to get its directory: for path /data/x/1.dat and name
    // 1.dat, 13 - 5 = 8 gives /data/x/, so the file becomes <root>/KLineHistory/data/x/1.dat.
    int dirLastIndex = klineUrl.getPath().length() - fileName.length();
    savePath = savePath + KLINE_HISTORY_CACHE_FOLDER
        + klineUrl.getPath().substring(0, dirLastIndex);
    GnntLog.d(tag, "savePath=" + savePath);
    GnntLog.d(tag, "fileName=" + fileName);
    File f = new File(savePath, fileName);
    // A cached file is reused without contacting the server.
    if (!f.exists()) {
      try {
        result = downloadFile(url, savePath, fileName);
        GnntLog.d(tag, "download file");
      } catch (Exception e) {
        GnntLog.e(tag, "download file fail,fail cause:" + e.getMessage());
      }
      // A failed download ends in an Exception with a fixed message, so callers can tell it apart
      // from the null returned for an empty URL or missing storage.
      if (!result) {
        throw new Exception("10086");
      }
    }
    if (result) {
      // The caller owns the returned stream and must close it.
      fin = new FileInputStream(f);
    }
    return fin;
  }

  /**
   * 根据网络Url地址获得对应本地文件的File对象
   * 
   * @param context
   * @param url
   * @return
   * @throws MalformedURLException
   */
  public static File getCacheHistoryFileByUrl(Context context, String url)
      throws MalformedURLException {
    if (url == null || url.length() == 0)
      return null;

    String fileName = "";
    if (url != null && url.length() != 0) {
      int start = url.lastIndexOf("/") + 1;
      fileName = url.substring(start);
    }
    URL klineUrl = new URL(url);
    String savePath = Path.getCacheStorageDirectory(context);
    if (null == savePath) {
      savePath = Path.getExternalStorageDirectory(context);
    }
    if (null == savePath)
      return null;
    // Same path mirroring as getNetWorkCacheFileInputStream, but with no download; the returned
    // File may not exist yet.
    int dirLastIndex = klineUrl.getPath().length() - fileName.length();
    savePath = savePath + KLINE_HISTORY_CACHE_FOLDER
        + klineUrl.getPath().substring(0, dirLastIndex);
    GnntLog.d(tag, "savePath=" + savePath);
    GnntLog.d(tag, "fileName=" + fileName);
    File f = new File(savePath, fileName);
    return f;
  }

  /**
   * 描述：下载文件.
   * 
   * @param urlPath 下载路径
   * @param downloadDir 文件保存目录
   * @param name 文件名
   * @return 是否下载成功
   */
  public static boolean downloadFile(String urlPath, String downloadDir,
      String name) {
    HttpURLConnection con = null;
    File file = null;
    InputStream inputStream = null;
    FileOutputStream fileOutputStream = null;
    try {
      URL url = new URL(urlPath);
      // https 使用系统默认的证书和主机名校验
      con = (HttpURLConnection) url.openConnection();
      // The response stream is opened before the target file is touched, so a connection or HTTP
      // error leaves any existing cached file as it was.
      inputStream = con.getInputStream();
      // 文件保存位置
      file = new File(downloadDir, name);
      // An existing file is removed first; otherwise the parent directories are created so
      // FileOutputStream can open the path.
      if (file.exists()) {
        file.delete();
      } else if (!file.getParentFile().exists())
        file.getParentFile().mkdirs();

      fileOutputStream = new FileOutputStream(file);
      // Copies in 1024-byte chunks until read returns -1 at end of stream.
      byte[] bytes = new byte[1024];
      int len = 0;
      while ((len = inputStream.read(bytes)) != -1) {
        fileOutputStream.write(bytes, 0, len);
      }
      // The finally block still closes both streams after this return.
      return true;
    } catch (Exception e) {
      GnntLog.e(tag, "downloadFile fail,fail cause:" + e.getMessage());
      // Removes a partly written file, so later calls see it as missing and download again.
      if (file != null && file.exists()) {
        file.delete();
      }
    } finally {
      if (inputStream != null) {

        try {
          inputStream.close();
        } catch (IOException e) {
          GnntLog.w(tag, "downloadFile close stream fail,fail cause:"
              + e.getMessage());
        }
      }
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          GnntLog.w(tag, "downloadFile close stream fail,fail cause:"
              + e.getMessage());
        }
      }
    }
    return false;
  }

  /**
   * Deletes a file, or a directory after recursively deleting its children. Each child's result is
   * ignored, so only the final delete of this path counts. A path that is neither file nor
   * directory, such as one that does not exist, returns false.
   */
  public static boolean deleteFile(File file) {
    if (file.isFile()) {
      return file.delete();
    } else if (file.isDirectory()) {
      File[] files = file.listFiles();
      // A null listing or an empty directory goes straight to deleting the directory itself.
      if (files == null || files.length == 0) {
        return file.delete();
      }
      for (int i = 0; i < files.length; i++) {
        deleteFile(files[i]);
      }
      return file.delete();
    }

    return false;
  }

  /**
   * Provides objects that perform verification for an HTTPS session.
   */
  public static class TrustAnyHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return true;
    }
  }

  /**
   * X509信任管理
   */
  public static class TrustAnyTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[] {};
    }

  }
}
