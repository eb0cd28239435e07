/*
 * Wraps CBCDES with a fixed key and sets that key again on every call, because the CBCDES key is
 * shared static state that other callers can change. Null or empty input is returned unchanged
 * without touching CBCDES.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt;

import android.text.TextUtils;

/**
 * DES加密工具类
 *
 */

public class EncryptUtil {

    private static final String key = "1g6n8n8t";

    /**
     * 加密接口
     *
     * @param edcodeStr
     * @return
     */
    public static String encode(String edcodeStr) {

        if (TextUtils.isEmpty(edcodeStr)) {
            return edcodeStr;
        }
        CBCDES.setKeyCode(key);
        return CBCDES.encode(edcodeStr);
    }

    /**
     * 解密
     *
     * @param decodeStr
     * @return
     */
    public static String decode(String decodeStr) {

        if (TextUtils.isEmpty(decodeStr)) {
            return decodeStr;
        }
        CBCDES.setKeyCode(key);
        return CBCDES.decode(decodeStr);
    }
}
