/*
 * Encrypts and decrypts strings with DES under a key held in the static keyCode field, and returns
 * ciphertext as Base64 text. setKeyCode pads a key string to a multiple of 8 characters and stores
 * it Base64-coded, and initKey turns that stored form back into raw key bytes on each call. The
 * DefaultKey methods set the key from defaultKeyCode before they delegate to encode or decode.
 * Every method reports a failure by printing the stack trace and returning null.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util.NoPhoneEncrypt;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * <pre>
 * 描述：对密码进行 DES 加密、解密的处理工具类
 * </pre>
 */
public class DES {

    /**
     * DES 加密密码锁使用的key
     */
    private static String defaultKeyCode = "zry5f4/f";//密码需经过补8位整数倍位处理
    /**
     * Holds the current key in Base64 form; initKey decodes it on each encode or decode, and
     * setKeyCode replaces it.
     */
    private static String keyCode = "zry5f4/fvCU=";

    /**
     * DES 默认加密方法
     *
     * @param str
     * @return
     */
    public static String encode(String str) {
        String userPwd = null;
        try {
            SecretKey key = initKey(keyCode);
            Cipher cipher = Cipher.getInstance("DES");
            // str.getBytes() here and new String(doFinal) in decode use the platform default
            // charset, so both ends must share it for non-ASCII text.
            byte[] byteCode = str.getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] doFinal = cipher.doFinal(byteCode);
            userPwd = baseEncode(doFinal);
            // The key is cleared only after a successful encryption, so the next encode or decode
            // needs setKeyCode first, as encodeUseDefaultKey and decodeUseDefaultKey do.
            keyCode = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userPwd;
    }

    /**
     * DES 默认解密方法
     * @param decodeStr
     * @return
     */
    public static String decode(String decodeStr) {
        String encode = null;
        try {
            SecretKey key = initKey(keyCode);
            Cipher cipher = Cipher.getInstance("DES");
            // Reverses encode by turning the Base64 text back into cipher bytes; text that is not
            // valid ciphertext for the current key ends in the catch and yields null.
            byte[] byteCode = baseDecode(decodeStr);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] doFinal = cipher.doFinal(byteCode);
            encode = new String(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * 用 DES 默认key 解密
     *
     * @param pwd
     * @return
     */
    public static String decodeUseDefaultKey(String pwd) {
        setKeyCode(defaultKeyCode);
        return decode(pwd);
    }

    /**
     * 用DES 默认key 加密
     *
     * @param pwd
     * @return
     */
    public static String encodeUseDefaultKey(String pwd) {
        setKeyCode(defaultKeyCode);
        return encode(pwd);
    }

    /**
     * 由于传入参数的 Base64处理！
     * DES 通用  重新 设置 key 加密 key
     *
     * @param deskey_v ：
     */
    public static void setKeyCode(final String deskey_v) {
        String deskey_v_ = deskey_v;
        try {
            // -1 stands for null or empty input and sends it to the default-password branch.
            int length = deskey_v_ != null && deskey_v_.length() != 0 ? deskey_v_.length() : -1;
            if (length > 0) {
                if (length % 8 == 0) {
                    System.out.println("传入密码格式正确");
                } else {
                    // Pads with '1' characters up to the next multiple of 8: a 5-character key
                    // gets 8 - 5 % 8 = 3 characters, so "abcde" becomes "abcde111".
                    int i = 8 - length % 8;
                    for (int j = 0; j < i; j++) {
                        deskey_v_ += "1";
                    }
                    System.out.println("传入的密码不足8的倍数:已补齐");
                }
            } else {
                String defaultPwd = "11111111";
                System.out.println("传入的密码为空,将使用默认密码[" + defaultPwd + "]");
                deskey_v_ = defaultPwd;
            }
            // Stores the padded key Base64-coded, the form initKey expects; an exception before
            // this assignment leaves the previous keyCode in place.
            keyCode = baseEncode(deskey_v_.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 由 加密 key 加密
     *
     * @param encode_key
     * @return
     */
    private static SecretKey initKey(String encode_key) {
        // Stays null if the stored key is not valid Base64, and cipher.init in encode or decode
        // then fails, so they return null.
        SecretKey secretKeySpec = null;
        try {
            byte[] decodeBuffer = baseDecode(encode_key);
            secretKeySpec = new SecretKeySpec(decodeBuffer, "DES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secretKeySpec;
    }

    private static String baseEncode(byte[] b) throws Exception {
        BASE64Encoder baseEncode = new BASE64Encoder();
        return baseEncode.encode(b);
    }

    private static byte[] baseDecode(String decodeStr) throws Exception {
        BASE64Decoder base64Decoder = new BASE64Decoder();
        return base64Decoder.decodeBuffer(decodeStr);
    }

    /**
     * Round-trip check: encrypts a sample with the default key, then decrypts it and prints the
     * result.
     */
    public static void main(String[] args) throws Exception {
        String userInfo = "baill";

        String encode = encodeUseDefaultKey(userInfo);
        System.out.println(decodeUseDefaultKey(encode));

    }

}
