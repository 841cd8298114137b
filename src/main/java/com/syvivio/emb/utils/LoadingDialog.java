/*
 * Holds one ProgressDialog reference. Each showLoadingDialog call creates and shows a new dialog
 * and replaces the reference. The other methods act on the latest dialog and do nothing while none
 * has been shown yet.
 */
package com.syvivio.emb.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的加载提示框
 */
public class LoadingDialog {

	private ProgressDialog dialog;

	@SuppressWarnings("deprecation")
	public void showLoadingDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.show();
	}

	/** 点击提示框外不消失 */
	public void setCanceledOnTouchOutside() {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
