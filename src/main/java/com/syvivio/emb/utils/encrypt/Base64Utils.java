/*
 * Thin wrappers over the platform Base64 codec with NO_WRAP, so encoded text has no line breaks.
 */
package com.syvivio.emb.utils.encrypt;

import android.util.Base64;

/**
 * Base64编码（不换行）
 */
public class Base64Utils {

	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.NO_WRAP);
	}

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
