/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, carrying ciphertext as
 * base64 text. All state is static and shared by every caller: the key, its charset, and a flag
 * saying whether the key is held base64-coded or plain. getByteCode turns the stored key into raw
 * bytes in either form, and both the key and the IV come from its first 8 bytes. encode and decode
 * catch every exception, print it and return null.
 */
package gnnt.MEBS.Sale.m6.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CBCDES {
	
	/**
	 * GBK turns both the plaintext and the key into bytes, and decode reads the plaintext back
	 * with it, so changing it between an encode and a decode alters non-ASCII text.
	 */
	private static String _encoding = "GBK"; 
	private static String _keyCode = "CHANGEME";
	private static boolean _needBase64Coder = true;
	
	static {
		// The key above is written plain; with _needBase64Coder it is kept base64-coded, as setKeyCode keeps it.
		setKeyCode(_keyCode);
	}
	
	public static String encode(String pwd) {
		String rst = null;
		try {
			 SecretKey deskey = initKey(_keyCode);			 
			 Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			 byte[] keyCodeBts = getByteCode(_keyCode);
			 cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(keyCodeBts, 0, 8));
			 // An 11-byte input such as the one in main is padded to 16 bytes of ciphertext before
			 // base64 coding.
			 rst = baseEncode(cipher.doFinal(pwd.getBytes(_encoding)));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	public static String decode(String pwd) {
		String rst = null;
		try {
			 SecretKey deskey = initKey(_keyCode);
			 Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			 byte[] keyCodeBts = getByteCode(_keyCode);
			 cipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(keyCodeBts, 0, 8));
			 // A wrong key or damaged input usually fails the padding check here, which lands in
			 // the catch and yields null.
			 byte[] rstBts = cipher.doFinal(baseDecode(pwd));
			 rst = new String(rstBts, _encoding);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	public static void setKeyCode(String keyCode) {
		if(keyCode == null) throw new IllegalArgumentException("DES 加密设置的 key 码为空");
		// The check counts characters, not bytes; a 16-character key passes, but only its first 8
		// bytes are used.
		if(keyCode.length() % 8 != 0) throw new IllegalArgumentException("DES 加密设置的 key 码长度必须是 8 的倍数");
		if(_needBase64Coder) {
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
	
	public static void setNeedBase64Coder(boolean needBase64Coder) {
		// Returning on an unchanged flag keeps reSetKeyCode from base64-coding an already coded
		// key a second time.
		if(_needBase64Coder == needBase64Coder) return;
		_needBase64Coder = needBase64Coder;
		reSetKeyCode();
	}
	
	private static void reSetKeyCode() {
		try {
			// Runs after the flag has changed and converts the stored key to the form the new flag
			// expects: it codes the key when the flag turns on and decodes it back to text when
			// the flag turns off.
			if(_needBase64Coder) 
				_keyCode = baseEncode(_keyCode.getBytes(_encoding));
			else
				_keyCode = new String(baseDecode(_keyCode), _encoding);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("重新定义 keyCode 异常", e);
		}
	}
	
	private static byte[] getByteCode(String encode_key) {
		byte[] rst = null;
		try {
			if(_needBase64Coder) 
				rst = baseDecode(encode_key);
			else 
				rst = encode_key.getBytes(_encoding);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	/** 
	 * 转换秘密密钥 
	 * @param encode_key 密钥码 
	 * @return Key 密钥，失败时为 null 
	 */ 
	private static SecretKey initKey(String encode_key){ 
		SecretKey k = null;
		try {
			byte[] key = getByteCode(encode_key);
			// DES takes the first 8 bytes of a longer key (as DESKeySpec does); the IV is those same 8 bytes
			k = new SecretKeySpec(key, 0, 8, "DES"); 
		} catch(Exception e) {
			e.printStackTrace();
		}
		return k; 
	} 
	
	private static String baseEncode(byte[] bts) throws Exception {
		return new BASE64Encoder().encode(bts);
	}
	
	private static byte[] baseDecode(String encode_key) throws Exception {
		return new BASE64Decoder().decodeBuffer(encode_key);
	}
	
	public static void main(String[] args) throws Exception {
		// Switches to the plain key form, then times 100000 encodes and 100000 decodes and prints
		// whether the round trip returns the input.
		CBCDES.setNeedBase64Coder(false);
		String pwd = "123sd432321";
		long startTime = System.currentTimeMillis();
		String res = null;
		int times = 100000;
		for(int i=0; i<times; i++) res = encode(pwd);
		String res2 = null;
		long endTime1 = System.currentTimeMillis();
		for(int i=0; i<times; i++) res2 = decode(res);		
		long endTime2 = System.currentTimeMillis();
		System.out.println(res);
		System.out.println(res2);
		System.out.println(pwd.equals(res2));
		System.out.println(endTime1 - startTime + "  " + (endTime2 - endTime1));
	}
}
