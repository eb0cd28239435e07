/*
 * Loads the whole secret.json asset as UTF-8 text and hands it to MemoryData.setSecret. If reading
 * fails, the error is logged and this call stores nothing.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取各市场的登录秘钥参数（assets/secret.json，JSON数组：[{"marketID":"3116","a":..,"b":..}]），
 * 交给MemoryData.setSecret；交易模块登录时通过I_FrameworkInterface.getSecret取得并解析
 */
public class ReadSecret {
    private static final String TAG = ReadSecret.class.getName();
    public static final String SECRET_FILE = "secret.json";

    public static void readSecret(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(SECRET_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads in 1 KB chunks until the end of the stream, so a file of any length is
            // collected whole before decoding.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding runs once on the full byte array, so a multi-byte UTF-8 character that
            // spans two chunks still decodes correctly.
            MemoryData.getInstance().setSecret(new String(out.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            GnntLog.e(TAG, "读取秘钥失败：" + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
