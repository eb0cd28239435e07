/*
 * Encrypts and decrypts strings with DES, carrying the ciphertext as Base64 text. The public
 * two-argument encode and decode first call setKeyCode, which derives the key bytes and stores
 * them Base64-encoded in the static keyCode. The private one-argument versions rebuild a SecretKey
 * from keyCode, run the cipher and clear keyCode after success. Because of that shared state,
 * setKeyCode must run immediately before each one-argument call.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DES {
    /**
     * Holds the Base64 form of the raw key bytes, set by setKeyCode. It is reset to null after
     * each successful encode or decode, or when deriving the key fails.
     */
    private static String keyCode = "";
    private static String tag = "";

    public static String encode(String orig, String code_key) {
        setKeyCode(code_key);
        return encode(orig);
    }

    public static String decode(String encode, String code_key) {
        setKeyCode(code_key);
        return decode(encode);
    }

    /**
     * Any exception is printed and swallowed, so null is returned on failure. The plaintext bytes
     * come from the platform default charset.
     */
    private static String encode(String original) {
        String encode = null;
        try {
            SecretKey key = initKey(keyCode);

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] result = cipher.doFinal(original.getBytes());

            encode = baseEncode(result);
            keyCode = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    private static String decode(String encode) {
        String decode = null;
        try {
            SecretKey key = initKey(keyCode);

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] result = cipher.doFinal(baseDecode(encode));

            // Uses the platform default charset, matching getBytes in encode.
            decode = new String(result);
            keyCode = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decode;
    }

    /**
     * A null or empty input uses a fixed eight-character default. An input whose length is a
     * multiple of 8 is kept as is. Any other input is replaced by the first eight characters of
     * its lowercased MD5.stringMD5 text, or by the whole text if it is no longer. For example, the
     * six-character key in main is not a multiple of 8, so its hash prefix is used. Returns the
     * new keyCode, or null on failure.
     */
    public static String setKeyCode(String orig) {
        try {
            String text = MD5.stringMD5(orig).toLowerCase();
            if ((orig == null) || (orig.length() == 0)) {
                orig = "11111111";
            } else {
                if (orig.length() % 8 == 0) {
                    // length is already a multiple of 8: the key is used as is
                } else if (text.length() > 8) {
                    orig = text.substring(0, 8);
                } else {
                    orig = text;
                }
            }
            keyCode = baseEncode(orig.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            keyCode = null;
        }
        return keyCode;
    }

    private static SecretKey initKey(String encode_key) {
        SecretKey key = null;
        try {
            // If this fails, null is returned and the later Cipher.init throws, so encode or
            // decode then return null.
            SecretKeySpec sks = new SecretKeySpec(baseDecode(encode_key), "DES");
            key = sks;
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }
        return key;
    }

    private static String baseEncode(byte[] bstr) throws Exception {
        return new BASE64Encoder().encode(bstr);
    }

    private static byte[] baseDecode(String str) throws Exception {
        return new BASE64Decoder().decodeBuffer(str);
    }

    /**
     * Each one-argument call gets its own setKeyCode, because the previous call cleared keyCode.
     */
    public static void main(String[] args) throws Exception {
        String s = "123456";

        setKeyCode("111111");
        String encodeo = encode(s);
        System.out.println("" + encodeo);

        setKeyCode("000000");

        String decode = decode(encodeo);

        System.out.println("" + decode);
    }
}
