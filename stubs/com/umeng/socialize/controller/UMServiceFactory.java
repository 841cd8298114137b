/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller), which no package
 * registry serves. Sharing is an outside service: the handle hands the text on to Android's own
 * share chooser (ACTION_SEND) instead of the maker's panel.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			private String content;

			@Override
			public void setShareContent(String content) {
				this.content = content;
			}

			@Override
			public void openShare(Activity activity, boolean forceLogin) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, content);
				activity.startActivity(Intent.createChooser(send, null));
			}
		};
	}
}
