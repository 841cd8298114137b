/*
 * Stand-in for the Umeng social SDK's log helper (com.umeng.socialize.utils.Log), which no
 * package registry serves: hands every line on to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

	private static final String TAG = "umengsocial";

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
