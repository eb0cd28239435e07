/*
 * Hex-encodes the MD5 digest of a string using the JDK MessageDigest.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {
    /**
     * @return 字符串（UTF-8）的 MD5，32 位十六进制；null 时返回空串
     */
    public static String stringMD5(String input) {
        if (input == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns negative bytes into 0..255, so each byte prints as
                // exactly two uppercase digits, and 16 bytes give 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
