/*
 * Single field; picUrl is stored as given, with no parsing or checks.
 */
package com.syvivio.emb.domain;

/**
 * 启动图片
 */
public class StartPictureVO {

	/**
	 * 图片地址
	 */
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
