/*
 * Lazily created singleton that keeps the application context rather than the caller's, so passing
 * an Activity does not hold that Activity. getDeviceCode reads ANDROID_ID through the stored
 * context, while getVersion is static and needs no instance.
 */
package com.syvivio.emb.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 手机信息
 */
public class PhoneUtil {

	private static PhoneUtil instance;
	private Context context;

	private PhoneUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PhoneUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneUtil(context);
		}
		return instance;
	}

	/** 系统版本 */
	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 设备码 */
	public String getDeviceCode() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
