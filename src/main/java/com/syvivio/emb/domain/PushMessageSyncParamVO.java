/*
 * Serializable parameter bean with a message type, a response JSON string and a notice id. All
 * numbers are Integer wrappers, so unset values are null, and unboxing them into int would throw.
 */
package com.syvivio.emb.domain;

import java.io.Serializable;

public class PushMessageSyncParamVO implements Serializable {

	/**
	 * 消息类型
	 */
	private Integer messageType;

	/**
	 * 返回的消息的json字符串
	 */
	private String jwxResponse;

	public Integer getMessageType() {
		return messageType;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public String getJwxResponse() {
		return jwxResponse;
	}

	public void setJwxResponse(String jwxResponse) {
		this.jwxResponse = jwxResponse;
	}

	/**
	 * noticeId is declared at the bottom of the class, which Java allows.
	 */
	public Integer getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(Integer noticeId) {
		this.noticeId = noticeId;
	}

	/**
	 * 操作公告类型的消息ID
	 */
	private Integer noticeId;
}
