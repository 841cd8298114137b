/*
 * Finishes this activity and every activity below it in the current task that shares its affinity.
 */
package com.syvivio.emb.utils.application;

import android.app.Activity;

/**
 * 退出应用：关闭当前任务中的全部页面
 */
public class ClearApplicationUtils {

	public static void clear(Activity activity) {
		activity.finishAffinity();
	}
}
