/*
 * Wraps CBCDES with a fixed key. Null or empty input is returned unchanged. Otherwise the shared
 * CBCDES key is reset to this key before each encode or decode.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.text.TextUtils;

public class EncryptUtil {
    private final static String key = "CHANGEME";

    /**
     * 加密
     * @param edcodeStr
     * @return
     */
    public static String encode(String edcodeStr) {
        if(TextUtils.isEmpty(edcodeStr)) {
            return edcodeStr;
        }

        CBCDES.setKeyCode(key);
        return  CBCDES.encode(edcodeStr);
    }

    /**
     * 解密
     * @param decodeStr
     * @return
     */
    public static String decode(String decodeStr) {
        if(TextUtils.isEmpty(decodeStr)) {
            return decodeStr;
        }

        CBCDES.setKeyCode(key);
        return  CBCDES.decode(decodeStr);
    }
}
