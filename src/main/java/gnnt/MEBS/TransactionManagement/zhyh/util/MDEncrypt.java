/*
 * Turns a number into a hashed string. getMDEncrypt picks one of ten linear formulas by flag to
 * mix the value with two integer keys. It then swaps each adjacent pair of digits in the decimal
 * result and passes that digit string to toMD5, which renders the digest in lowercase hex. The
 * keys sit in static fields that each call overwrites before the formula methods read them.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import java.math.BigDecimal;
import java.security.MessageDigest;

public class MDEncrypt {
	private static int primaryKey;
	private static long secondaryKey;
	public static String getMDEncrypt(int flag, long text, int k, int t){
		primaryKey = k;
		secondaryKey = t;
		long cipherText = 0;
		// A flag outside 0 to 9 leaves cipherText at 0. All arithmetic is long and wraps silently
		// on overflow.
		if(flag == 0)
			cipherText = encrypt0(text);
		else if(flag == 1) 
			cipherText = encrypt1(text);
		else if(flag == 2) 
			cipherText = encrypt2(text);
		else if(flag == 3) 
			cipherText = encrypt3(text);
		else if(flag == 4) 
			cipherText = encrypt4(text);
		else if(flag == 5) 
			cipherText = encrypt5(text);
		else if(flag == 6)
			cipherText = encrypt6(text);
		else if(flag == 7)  
			cipherText = encrypt7(text);
		else if(flag == 8)
			cipherText = encrypt8(text);
		else if(flag == 9) 
			cipherText = encrypt9(text);
		BigDecimal bigDecimal = new BigDecimal(cipherText);
		String str = bigDecimal.toPlainString(); 
		byte[] strBytes = str.getBytes();
		// swap each pair of adjacent digits
		for (int i = 0; i < strBytes.length; i++) {
			if((i + 1) <  strBytes.length){
				byte temp = strBytes[i + 1];
				strBytes[i + 1] = strBytes[i];
				strBytes[i] = temp;
				i++;
			}
		}
		// Parsing and printing again drops a leading zero produced by the swap; for example 105
		// becomes 015 and then 15.
		return toMD5("" + Long.parseLong(new String(strBytes)));
	}
	
	/**
	 * Each formula is a fixed linear mix. For example, text 10 with k 3 and t 4 gives 10*3+4 = 34,
	 * which the digit swap turns into 43.
	 */
	private static long encrypt0(long plainText) { 
		return plainText * primaryKey + secondaryKey;
	}

	private static long encrypt1(long plainText) { 
		return plainText * secondaryKey + primaryKey;
	}

	private static long encrypt2(long plainText) {
		return plainText * (primaryKey + secondaryKey);
	}

	private static long encrypt3(long plainText) { 
		return plainText * primaryKey + primaryKey * secondaryKey;
	}

	private static long encrypt4(long plainText) { 
		return plainText * secondaryKey + primaryKey * secondaryKey;
	}

	private static long encrypt5(long plainText) { 
		return plainText * primaryKey + secondaryKey * 2;
	}

	private static long encrypt6(long plainText) { 
		return plainText * secondaryKey + primaryKey * 2;
	}

	private static long encrypt7(long plainText) { 
		return plainText + primaryKey + secondaryKey;
	}

	private static long encrypt8(long plainText) {
		return plainText * (secondaryKey + primaryKey * 2);
	}

	private static long encrypt9(long plainText) { 
		return plainText * (primaryKey + secondaryKey * 2);
	}
	
	/**
	 * Writes two hex digits per digest byte: 256 is added to negative bytes, and values under 16
	 * get a leading zero. Returns an empty string on any exception.
	 */
	private static String toMD5(String str) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("");
			md.update(str.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
			i = b[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Long.toString(i, 16));
			}
			
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
