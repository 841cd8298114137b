/*
 * Static helpers built on the BaseApplication instance: the app context, its resources, a
 * main-looper Handler for running work on the main thread from any thread, and dip-to-pixel
 * conversion.
 */
package com.syvivio.emb.utils.application;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.syvivio.emb.base.BaseApplication;

/**
 * 界面相关的工具类：全局Context、资源、主线程执行、尺寸换算
 */
public class UIUtils {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return BaseApplication.getInstance();
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	/** 在主线程执行 */
	public static boolean post(Runnable runnable) {
		// Returns false when the message could not be queued, for example while the main looper is
		// quitting.
		return mainHandler.post(runnable);
	}

	/** dip转换px */
	public static int dip2px(int dip) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 7 dip at density
		// 1.5 gives 10.5 + 0.5 = 11.
		return (int) (dip * density + 0.5f);
	}
}
