/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no package registry serves.
 * Analytics is an outside service: these calls record nothing and send nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
