/*
 * Reads app and device facts: the version code and name from the package manager, manifest
 * meta-data, the active network type, a local IPv4 address, and the device model and maker.
 * Methods without a Context parameter get one from UIUtils.getContext. A failed lookup returns
 * null, except getVersionCode, which falls back to 1.
 */
package com.syvivio.emb.utils.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用与设备信息
 */
public class AppInfoUtils {

	/**
	 * Flag 0 requests only basic package fields. A NameNotFoundException becomes null, which both
	 * version getters handle.
	 */
	private static PackageInfo getPackageInfo() {
		Context context = UIUtils.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 应用版本号 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 1 : info.versionCode;
	}

	/** 应用版本名称 */
	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? null : info.versionName;
	}

	/** 读取manifest中application的meta-data，没有时返回null */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Meta-data values may be numbers or booleans, and String.valueOf turns them into
			// text; for example, an integer 123 becomes "123".
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/** 网络类型，如WIFI、MOBILE；无网络时返回null */
	@SuppressWarnings("deprecation")
	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null both when the service is missing and when no network is active.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? null : info.getTypeName();
	}

	/** 本机IPv4地址（非回环），取不到时返回null */
	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in enumeration order. Any exception,
			// including one from a null interface enumeration passed to Collections.list, ends in
			// null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getMobileManufacturer() {
		return Build.MANUFACTURER;
	}
}
