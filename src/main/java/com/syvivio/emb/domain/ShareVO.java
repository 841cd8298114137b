/*
 * Content for one share action: an icon Bitmap plus title, body text and link. No field is
 * checked, any of them may be null until set, and the setter keeps the bitmap reference it is
 * given.
 */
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

	/**
	 * 分享的标题、内容和链接
	 */
	private String title;
	private String content;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmapIcon() {
		return bitmapIcon;
	}

	public void setBitmapIcon(Bitmap bitmapIcon) {
		this.bitmapIcon = bitmapIcon;
	}
}
