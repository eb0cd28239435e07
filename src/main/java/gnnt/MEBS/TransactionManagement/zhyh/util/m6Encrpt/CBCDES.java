/*
 * Encrypts and decrypts GBK text with DES in CBC mode with PKCS5 padding and produces Base64
 * output. A single static key, _keyCode, serves every call. It is stored Base64-coded while
 * _needBase64Coder is true and plain otherwise, and getByteCode turns either form into raw bytes
 * whose first 8 serve as both key and IV. setKeyCode checks and stores a new key,
 * setNeedBase64Coder converts the stored key between the two forms when the flag flips, and encode
 * and decode print any failure and return null.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CBCDES {

    /**
     * Charset for the plaintext, the decrypted output and the key characters.
     */
    private static String _encoding = "GBK";
    private static String _keyCode = "1g6n8n8t";
    /**
     * Decides which form _keyCode is in; it is changed only through setNeedBase64Coder, which
     * converts the key to match.
     */
    private static boolean _needBase64Coder = true;

    static {
        // The key above is written plain; with _needBase64Coder it is kept base64-coded, as setKeyCode keeps it.
        setKeyCode(_keyCode);
    }

    /**
     * 加密
     *
     * @param str
     * @return
     */
    public static String encode(String str) {
        String userPwd = null;
        try {
            SecretKey key = initKey(_keyCode);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The IV comes from the same key bytes, so a given key and input always give the same
            // ciphertext, and decode needs the same key to reverse it.
            byte[] _initBytes = getByteCode(_keyCode);
            // 根据密钥和一个IV生成一个CBC模式的DES Cipher实例
            IvParameterSpec iv = new IvParameterSpec(_initBytes, 0, 8);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] doFinal = cipher.doFinal(str.getBytes(_encoding));
            userPwd = baseEncode(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userPwd;
    }

    /**
     * 已加密的字符串进行解密
     * 注意加密时key 的设置。
     *
     * @param encode
     * @return
     */
    public static String decode(String encode) {
        String decode = null;
        try {
            SecretKey key = initKey(_keyCode);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] _initBytes = getByteCode(_keyCode);

            // 根据密钥和一个IV生成一个CBC模式的DES Cipher实例
            IvParameterSpec iv = new IvParameterSpec(_initBytes, 0, 8);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            // Invalid Base64 or a wrong key throws inside the try, and null is returned.
            byte[] userPwd = baseDecode(encode);
            byte[] doFinal = cipher.doFinal(userPwd);
            decode = new String(doFinal, _encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decode;
    }


    /**
     * DES 通用  重新 设置 key 加密 key
     *
     * @param keyCode
     */
    public static void setKeyCode(String keyCode) {
        if (keyCode == null) {
            throw new IllegalArgumentException("DES 加密设置的 key 码为空");
        }

        // Length is counted in characters before GBK encoding: 8 or 16 pass, 10 throws; nothing is
        // padded.
        if (keyCode.length() % 8 != 0) {
            throw new IllegalArgumentException("DES 加密设置的 key 码长度必须是 8 的倍数");
        }

        // Stores the key in the form the current flag requires, so getByteCode can turn it back
        // into bytes.
        if (_needBase64Coder) {
            try {
                _keyCode = baseEncode(keyCode.getBytes(_encoding));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            _keyCode = keyCode;
        }
    }

    /**
     * 是否需要Base64Coder
     * 默认是true
     *
     * @param needBase64Coder
     */
    public static void setNeedBase64Coder(boolean needBase64Coder) {
        // Converts only when the flag actually changes, so setting the same value twice does not
        // encode the key twice.
        if (_needBase64Coder != needBase64Coder) {
            _needBase64Coder = needBase64Coder;
            reSetKeyCode();
        }
    }

    private static void reSetKeyCode() {
        try {
            if (_needBase64Coder) {
                _keyCode = baseEncode(_keyCode.getBytes(_encoding));
            } else {
                // Going back to plain form decodes the Base64 key and reads the bytes as GBK; any
                // failure is rethrown as a RuntimeException.
                _keyCode = new String(baseDecode(_keyCode), _encoding);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("重新定义 keyCode 异常", e);
        }
    }

    /**
     * Returns null on failure, and initKey then yields no key.
     */
    private static byte[] getByteCode(String keyCode) {
        byte[] byteCode = null;
        try {
            if (_needBase64Coder) {
                byteCode = baseDecode(keyCode);
            } else {
                byteCode = keyCode.getBytes(_encoding);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteCode;
    }

    /**
     * 由加密key 加密
     *
     * @param encode_key
     * @return
     */
    private static SecretKey initKey(String encode_key) {
        // Stays null when the key bytes cannot be read or are fewer than 8.
        SecretKey secretKeySpec = null;
        try {
            byte[] decodeBuffer = getByteCode(encode_key);
            // DES takes the first 8 bytes of a longer key (as DESKeySpec does); the IV is those same 8 bytes
            secretKeySpec = new SecretKeySpec(decodeBuffer, 0, 8, "DES");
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

    public static void main(String[] args) throws Exception {


        // Benchmark: switches to the plain key form, times 100000 encryptions and 100000
        // decryptions of one sample, then prints the ciphertext, the decrypted text, whether it
        // matches and both durations in milliseconds.
        setNeedBase64Coder(false);


        long start = System.currentTimeMillis();

        int count = 100000;// 循环多次，测试加密效率

        String userInfo = "123sd432321";
        String encode = null;
        for (int i = 0; i < count; i++) {
            encode = encode(userInfo);
        }
        long endEncode = System.currentTimeMillis();

        String decode = null;

        for (int i = 0; i < count; i++) {
            decode = decode(encode);
        }

        long endDecode = System.currentTimeMillis();

        System.out.println(encode);
        System.out.println(decode);

        System.out.println(userInfo.equals(decode));

        System.out.println((endEncode - start) + "  " + (endDecode - endEncode));
    }

}
