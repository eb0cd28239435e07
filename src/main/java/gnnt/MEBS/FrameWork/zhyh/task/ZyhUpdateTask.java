/*
 * An AsyncTask that downloads the URL in params[0] into dir, naming the file after the URL's last
 * path segment. doInBackground creates the folder, requires HTTP 200 and copies the body in 8 KB
 * chunks. It publishes a whole-number percent only when that number changes, and returns true when
 * the byte count matches the declared length or no length was given. AsyncTask calls the three
 * callback hooks on the UI thread. After a cancel, AsyncTask calls onCancelled instead of
 * onPostExecute, so the callback then gets no result.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.os.AsyncTask;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载升级包：文件存到目录dir下，文件名取地址最后一段；进度（0-100）和结果交给回调
 */
public class ZyhUpdateTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = ZyhUpdateTask.class.getName();

    private final String dir;
    /**
     * Must not be null, since every hook calls it without a check.
     */
    private final ZyhUpdateCallback callback;

    public interface ZyhUpdateCallback {
        void onPreExecute();

        void onProgressUpdate(int progress);

        void onPostExecute(Boolean result);
    }

    public ZyhUpdateTask(String dir, ZyhUpdateCallback callback) {
        this.dir = dir;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String urlStr = params[0];
        HttpURLConnection conn = null;
        File file = null;
        try {
            File folder = new File(dir);
            // Continues only when the folder already exists or mkdirs creates it.
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            // e.g. ".../pkg/app.apk" gives "app.apk"; a URL with no slash gives lastIndexOf -1,
            // plus 1 is 0, so the whole string becomes the name.
            file = new File(folder, urlStr.substring(urlStr.lastIndexOf("/") + 1));
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Waits 10 s to connect and 30 s per read; a timeout throws into the catch block.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                GnntLog.e(TAG, "下载失败，返回码：" + conn.getResponseCode());
                return false;
            }
            // -1 when the server sends no length, which turns off progress and makes any completed
            // read count as success.
            long total = conn.getContentLength();
            long done = 0;
            int lastProgress = -1;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buf, 0, len);
                    done += len;
                    if (total > 0) {
                        // Computed in long so done*100 cannot overflow, e.g. 8192 of 200000 bytes
                        // gives 819200 / 200000 = 4.
                        int progress = (int) (done * 100 / total);
                        // Publishing only on a change caps updates at 101, one for each value from
                        // 0 to 100.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            publishProgress(progress);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A stream that ends before the declared length, e.g. 150000 of 200000 bytes, returns
            // false.
            return total <= 0 || done == total;
        } catch (Exception e) {
            GnntLog.e(TAG, "下载失败：" + e.getMessage());
            // file is still null when the failure happens before the name is made, so there is
            // then nothing to delete.
            if (file != null) {
                file.delete();
            }
            return false;
        } finally {
            // Runs on every path, including the early returns for a bad response code or a cancel.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onPostExecute(result);
    }
}
