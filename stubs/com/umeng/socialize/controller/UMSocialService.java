/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller), which no package
 * registry serves. Sharing is an outside service: the app holds this handle, sets what to share
 * and opens the share panel.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

public interface UMSocialService {

	/** 要分享的文字 */
	void setShareContent(String content);

	/** 打开分享面板 */
	void openShare(Activity activity, boolean forceLogin);
}
