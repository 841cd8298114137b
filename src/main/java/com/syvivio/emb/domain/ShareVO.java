package com.syvivio.emb.domain;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class ShareVO {

	/**
	 * 分享的图标
	 */
	private Bitmap bitmapIcon;

	public Bitmap getBitmapIcon() {
		return bitmapIcon;
	}

	public void setBitmapIcon(Bitmap bitmapIcon) {
		this.bitmapIcon = bitmapIcon;
	}
}
