/*
 * Builds the Intent that opens an in-app page from a pushed URL, or returns null when the URL is
 * empty.
 */
package com.syvivio.emb.notification;

import android.content.Intent;
import android.net.Uri;

import com.syvivio.emb.utils.StringUtils;

/**
 * 消息通知栏各类通知的封装
 */
public class NotificationFactory {
	/**
	 * 通知某件事情的intent信息
	 * 
	 * @param url
	 * @return
	 */
	public static Intent getGoPageIntent(String url) {
		Intent gopageIntent = null;
		if (StringUtils.isNotEmpty(url)) {
			if (url.contains("mainpage")) {
				url = url + "?position=0";
			}
			gopageIntent = new Intent("com.syvivio.emb.push.notify",
					Uri.parse(url));
			gopageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		return gopageIntent;
	}
}
