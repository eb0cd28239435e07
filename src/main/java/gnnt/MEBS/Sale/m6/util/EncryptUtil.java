/*
 * Wraps CBCDES with a fixed key, setting that shared key again before each call; null or empty
 * input is returned unchanged without touching CBCDES.
 */
package gnnt.MEBS.Sale.m6.util;

import android.text.TextUtils;

public class EncryptUtil {

	private static final String key = "CHANGEME";

	public static String encode(String edcodeStr) {

		if (TextUtils.isEmpty(edcodeStr)) {
			return edcodeStr;
		}
		CBCDES.setKeyCode(key);
		return CBCDES.encode(edcodeStr);
	}

	public static String decode(String decodeStr) {

		if (TextUtils.isEmpty(decodeStr)) {
			return decodeStr;
		}
		CBCDES.setKeyCode(key);
		return CBCDES.decode(decodeStr);
	}
}
