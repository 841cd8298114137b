/*
 * Shows messages through one shared Toast, replacing its text on later calls instead of stacking
 * new toasts.
 */
package com.syvivio.emb.utils.application;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ShowToast {
	private static Toast mToast;
	private static Handler mhandler = new Handler();
	private static Runnable hideToastTask = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};

	@SuppressWarnings("deprecation")
	public static void show(String text, Context context) {

		mhandler.removeCallbacks(hideToastTask);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		}

		// Removing and then reposting the cancel task keeps the toast up about 2000 ms after the
		// latest call, shorter than LENGTH_LONG.
		mhandler.postDelayed(hideToastTask, 2000);
		mToast.show();
	}

	// 通过id显示不同的提示内容
	public static void showToast2(Context context, int strId) {
		show(context.getString(strId), context);
	}
}
