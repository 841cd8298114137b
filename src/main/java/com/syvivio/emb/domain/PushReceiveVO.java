/*
 * One received push: title, body, the page to open, a numeric id and a JSON string of page
 * parameters that the reader parses. Serializable, so it can be put whole into an Intent or
 * Bundle. Every field is null until set except noticeId, which is a primitive int.
 */
package com.syvivio.emb.domain;

import java.io.Serializable;

/**
 * 收到的推送消息，NotificationService 据此发出通知
 */
public class PushReceiveVO implements Serializable {

	/**
	 * 消息标题
	 */
	private String messageTitle;

	/**
	 * 消息内容
	 */
	private String messageContent;

	/**
	 * 点击通知后打开的页面
	 */
	private String url;

	/**
	 * 消息ID
	 */
	private int noticeId;

	/**
	 * 页面参数的json字符串（issueId、webURL）
	 */
	private String params;

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns 0 when no id was set, since int cannot be null.
	 */
	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
