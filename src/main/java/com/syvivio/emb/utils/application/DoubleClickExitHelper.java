/*
 * Turns two back presses within EXIT_INTERVAL milliseconds into finishing the activity. The first
 * press sets isOnKeyBacking, shows the toast and schedules a reset. A second press before the
 * reset cancels it, hides the toast and finishes. The activity forwards onKeyDown here.
 */
package com.syvivio.emb.utils.application;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 再按一次返回键退出：第一次按下显示提示，两秒内再按则关闭页面
 */
public class DoubleClickExitHelper {

	private static final long EXIT_INTERVAL = 2000;

	private final Activity mActivity;
	private Toast mToast;
	private boolean isOnKeyBacking;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs EXIT_INTERVAL after a first press and ends the window, so the next press starts over.
	 */
	private Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
			if (mToast != null) {
				mToast.cancel();
			}
		}
	};

	/**
	 * @param toast 提示框，为null时使用默认提示
	 */
	public DoubleClickExitHelper(Activity activity, Toast toast) {
		mActivity = activity;
		mToast = toast;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys return false so the activity's normal key handling still runs.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (isOnKeyBacking) {
			// The pending reset is removed so it does not fire after the activity has finished.
			mHandler.removeCallbacks(onBackTimeRunnable);
			if (mToast != null) {
				mToast.cancel();
			}
			mActivity.finish();
		} else {
			isOnKeyBacking = true;
			if (mToast == null) {
				// The default toast is created only once and reused on later first presses.
				mToast = Toast.makeText(mActivity, "再按一次返回键退出", Toast.LENGTH_SHORT);
			}
			mToast.show();
			mHandler.postDelayed(onBackTimeRunnable, EXIT_INTERVAL);
		}
		return true;
	}
}
