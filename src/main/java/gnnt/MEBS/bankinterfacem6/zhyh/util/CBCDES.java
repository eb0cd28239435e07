/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using GBK for text and
 * Base64 for cipher text. All state is static. _keyCode holds the key, either Base64-coded or
 * plain depending on _needBase64Coder. Every encode or decode call turns it back into bytes
 * through getByteCode, builds the key from the first 8 bytes, and uses those same 8 bytes as the
 * IV. setKeyCode and setNeedBase64Coder change this shared state, so a key set by one caller is
 * used by every later call from any caller.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密类
 *
 */
public class CBCDES {
    /**
     * Charset used for the plain text, the key text and the decrypted bytes.
     */
    private static String _encoding = "GBK";

    /**
     * Holds the key in the form chosen by _needBase64Coder once the static block has run.
     */
    private static String _keyCode = "CHANGEME";// 加密key码

    /**
     * Tells getByteCode whether _keyCode must be Base64-decoded to get the raw key bytes.
     */
    private static boolean _needBase64Coder = true;// key码是否以base64形式保存

    static {
        // The key above is written plain; with _needBase64Coder it is kept base64-coded, as setKeyCode keeps it.
        setKeyCode(_keyCode);
    }

    /**
     * CBC模式加密
     *
     * @param content 要加密的文本
     * @return encode
     */
    public static String encode(String content) {
        // Returns null when any step fails, because the exception is only printed. A null content
        // also ends here, through the NullPointerException from getBytes.
        String encode = null;
        try {
            SecretKey key = initKey(_keyCode);
            // 根据 字符串生成密钥
            Cipher _cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec _iv;
            byte[] byteCode = getByteCode(_keyCode);//加密Key
            // The IV is the first 8 key bytes, so the same plain text under the same key always
            // gives the same cipher text.
            _iv = new IvParameterSpec(byteCode, 0, 8);
            _cipher.init(Cipher.ENCRYPT_MODE, key, _iv);
            // For example, an 11-character ASCII input is padded to 16 cipher bytes, which Base64
            // writes as 24 characters.
            encode = baseEncode(_cipher.doFinal(content.getBytes(_encoding)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * CBC模式解密
     *
     * @param content
     * @return
     */
    public static String decode(String content) {
        // Returns null on a wrong key, bad padding or invalid Base64 input, because the exception
        // is only printed.
        String decode = null;
        try {
            SecretKey key = initKey(_keyCode);

            // 根据 字符串生成密钥
            Cipher _cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec _iv;
            byte[] byteCode = getByteCode(_keyCode);//加密Key
            _iv = new IvParameterSpec(byteCode, 0, 8);
            _cipher.init(Cipher.DECRYPT_MODE, key, _iv);
            // The input must be the Base64 text that encode produced under the same stored key.
            byte[] temp = _cipher.doFinal(baseDecode(content));
            decode = new String(temp, _encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decode;
    }

    /**
     * 外部可重新设置密钥，其他保持不变
     *
     * @param keyCode
     */
    public static void setKeyCode(String keyCode) {
        // A null key, or one whose length is not a multiple of 8, is rejected before any state
        // changes. A 16-character key passes, but initKey uses only its first 8 GBK bytes.
        if (keyCode == null) {
            throw new IllegalArgumentException("DES 加密设置的 key 码为空");
        } else if (keyCode.length() % 8 != 0) {
            throw new IllegalArgumentException("DES 加密设置的 key 码长度必须是 8 的倍数");
        }

        // The key is stored Base64-coded only when the flag is set, which matches what getByteCode
        // expects later.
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
     * 是否需要对 keycode 进行 base64 加密
     *
     * @param needBase64Coder
     */
    public static void setNeedBase64Coder(boolean needBase64Coder) {
        // Only a real change converts the stored key, so calling this twice with the same value
        // does not encode the key twice.
        if (_needBase64Coder != needBase64Coder) {
            _needBase64Coder = needBase64Coder;
            reSetKeyCode();
        }
    }

    /**
     * Converts the stored key in place between Base64 and plain form, so getByteCode still yields
     * the same bytes after the flag flips.
     */
    private static void reSetKeyCode() {
        try {
            if (_needBase64Coder) {
                _keyCode = baseEncode(_keyCode.getBytes(_encoding));
            } else {
                _keyCode = new String(baseDecode(_keyCode), _encoding);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("重新定义 keyCode 异常", e);
        }
    }

    /**
     * Returns null when decoding fails. Building the key or IV then throws, and encode or decode
     * return null.
     */
    private static byte[] getByteCode(String encode_key) {
        byte[] key = null;
        try {
            if (_needBase64Coder) {
                key = baseDecode(encode_key);// 拿到密钥的数组
            } else {
                key = encode_key.getBytes(_encoding);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * With fewer than 8 key bytes, SecretKeySpec throws, the exception is printed and null is
     * returned. Cipher.init then fails inside encode or decode.
     */
    private static SecretKey initKey(String encode_key) {
        SecretKey key = null;
        try {
            byte[] byteCode = getByteCode(encode_key);
            // DES takes the first 8 bytes of a longer key (as DESKeySpec does); the IV is those same 8 bytes
            key = new SecretKeySpec(byteCode, 0, 8, "DES");// 生成DES密钥
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    private static String baseEncode(byte[] enCode) throws Exception {
        BASE64Encoder base_encode = new BASE64Encoder();
        String encode = base_encode.encode(enCode);
        return encode;
    }

    private static byte[] baseDecode(String deCode) throws Exception {
        BASE64Decoder base64Decoder = new BASE64Decoder();
        byte[] decode = base64Decoder.decodeBuffer(deCode);
        return decode;
    }

    /**
     * Round-trips a sample string 100000 times each way with a plain key. It prints the cipher
     * text, the decoded text, whether they match, and the two elapsed times in milliseconds.
     */
    public static void main(String[] args) throws Exception {
        // 要加密的数据
        String loginstr = "123sd432321";
        // Switching to plain form converts the key set by the static block back to text before the
        // loops run.
        setNeedBase64Coder(false);
        String result = null;

        long tiemeStart = System.currentTimeMillis();
        for (int i = 0; i < 100000; i++) {
            result = encode(loginstr);
        }
        long tiemeEncodeEnd = System.currentTimeMillis();
        String base64Result = null;
        for (int i = 0; i < 100000; i++) {
            base64Result = decode(result);
        }
        long tiemeDecodeEnd = System.currentTimeMillis();
        System.out.println(result);
        System.out.println(base64Result);
        System.out.println(loginstr.equals(base64Result));
        System.out.println((tiemeEncodeEnd - tiemeStart) + "  " + (tiemeDecodeEnd - tiemeEncodeEnd));
    }
}
