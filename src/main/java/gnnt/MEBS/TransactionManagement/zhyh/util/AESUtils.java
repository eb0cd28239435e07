/*
 * Encrypts and decrypts strings with AES, deriving the key by hashing a passphrase with SHA-256
 * and keeping its first 16 bytes, so a passphrase of any length gives a 128-bit key. encrypt
 * returns the ciphertext as Base64 without line breaks, and decrypt reverses both steps, so text
 * from encrypt decrypts only with the same passphrase. Both public methods catch every exception,
 * print it and return null. generateSecretKeySpec builds the same key as the inline steps in
 * encrypt and decrypt.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    // 使用AES
    private static final String SECRET_KEY_ALGORITHM = "AES";
    /**
     * A bare "AES" transformation leaves mode and padding to the provider default, so the
     * encrypting and decrypting sides must resolve it the same way.
     */
    private static final String ENCRYPTION_ALGORITHM = "AES";
    // 哈希算法
    private static final String HASH_ALGORITHM = "SHA-256";

    // 加密
    public static String encrypt(String data, String secretKey) {
        try {
            // 使用SHA-256对密钥进行哈希处理
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            // A null passphrase throws here, and the catch below turns that into a null return.
            byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            // 截取前16个字节作为密钥
            byte[] key = new byte[16];
            // SHA-256 yields 32 bytes; only the first 16 are copied, which fixes the key at 128
            // bits.
            System.arraycopy(keyBytes, 0, key, 0, 16);

            // 将密钥转换为SecretKeySpec对象
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, SECRET_KEY_ALGORITHM);

            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));

            // NO_WRAP keeps the output on one line and matches the flag decrypt decodes with.
            return Base64.encodeToString(encryptedBytes,Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 解密
    public static String decrypt(String encryptedData, String secretKey) {
        try {
            // 使用SHA-256对密钥进行哈希处理
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            // 截取前16个字节作为密钥
            byte[] key = new byte[16];
            System.arraycopy(keyBytes, 0, key, 0, 16);
            // 将密钥转换为SecretKeySpec对象
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, SECRET_KEY_ALGORITHM);

            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            // Input that is not valid Base64, or that fails to decrypt with this key, throws and
            // ends in the null return below.
            byte[] decodedData = cipher.doFinal(Base64.decode(encryptedData,Base64.NO_WRAP));

            return new String(decodedData,StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 生成密钥
    private static SecretKeySpec generateSecretKeySpec(String password) throws Exception {
        // 获取SHA-256加密器
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // 加密密码
        byte[] digest = sha256.digest(password.getBytes(StandardCharsets.UTF_8));
        // 取前16字节作为AES密钥
        byte[] keyBytes = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, 16);
        return new SecretKeySpec(keyBytes, "AES");
    }
}
