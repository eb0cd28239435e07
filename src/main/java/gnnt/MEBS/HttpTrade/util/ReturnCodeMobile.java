/*
 * Decrypts text with DES in CBC mode and PKCS5 padding and returns the plaintext as UTF-8. init
 * builds the key and IV from the same codekey bytes into static fields. decode reruns init on
 * every call, so those fields are always set before the cipher uses them.
 */
package gnnt.MEBS.HttpTrade.util;

import Decoder.BASE64Decoder;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ReturnCodeMobile {
	private static String  codekey="";
	static AlgorithmParameterSpec iv;
	private static Key key;

	public static void init() throws Exception{

		// DESKeySpec takes the first 8 bytes as the key, and DES CBC needs an 8-byte IV, so
		// codekey must encode to exactly 8 bytes.
		DESKeySpec keySpec = new DESKeySpec(codekey.getBytes());
		iv = new IvParameterSpec(codekey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("DES");
		key = keyFactory.generateSecret(keySpec);

	}

	public static String decode(String s) throws Exception{
		

		init();
		Cipher dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		dcipher.init(Cipher.DECRYPT_MODE, key, iv);
		byte[] decValue = dcipher
				.doFinal((new BASE64Decoder()).decodeBuffer(s));
		return new String(decValue, "UTF-8");
	}

	public static void main(String[] args) throws Exception {
		String s = ReturnCodeMobile.decode("");
		System.out.println(s);
	}
	
}
