/*
 * Reads and writes key-value pairs in the private "config" SharedPreferences file, which every
 * call opens again. Writes go through apply, so memory updates at once and disk later. The
 * nullable getBoolean tells an unset key apart from false, and deleteCache removes a key of any
 * type.
 */
package com.syvivio.emb.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences缓存工具类
 */
public class CacheUtils {

	private static final String PREFS_NAME = "config";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 没有缓存时返回null */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void setString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	/** 没有缓存时返回null */
	public static Boolean getBoolean(Context context, String key) {
		SharedPreferences sp = getPreferences(context);
		// contains is checked first because getBoolean alone cannot tell an unset key from a
		// stored false.
		return sp.contains(key) ? sp.getBoolean(key, false) : null;
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static int getIntData(Context context, String key, int defValue) {
		// A key stored with a non-int type makes SharedPreferences.getInt throw ClassCastException
		// instead of returning defValue.
		return getPreferences(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}

	public static void deleteCache(Context context, String key) {
		getPreferences(context).edit().remove(key).apply();
	}
}
