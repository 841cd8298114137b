/*
 * Ten string fields of app and device details. Every field has only a setter, so the values leave
 * the object only by serialising it, as with the JSON conversion above. Serializable, so it can
 * also be written as a whole object.
 */
package com.syvivio.emb.domain;

import java.io.Serializable;

/**
 * 客户端信息，转成JSON后放在请求头 clientInfo 中
 */
public class ClientInfoVO implements Serializable {

	/**
	 * 应用版本
	 */
	private String clientAppVersion;

	/**
	 * 客户端系统
	 */
	private String clientSystem;

	/**
	 * 客户端系统版本
	 */
	private String clientVersion;

	/**
	 * 设备码
	 */
	private String deviceCode;

	/**
	 * 交易商名称
	 */
	private String traderName;

	/**
	 * 第三方交易商KEY
	 */
	private String unionKey;

	/**
	 * 网络类型
	 */
	private String nettype;

	/**
	 * IP地址
	 */
	private String clientip;

	/**
	 * 手机型号
	 */
	private String phoneType;

	/**
	 * 推送服务的cid
	 */
	private String clientId;

	/**
	 * No setter checks or trims its value; an unset field stays null.
	 */
	public void setClientAppVersion(String clientAppVersion) {
		this.clientAppVersion = clientAppVersion;
	}

	public void setClientSystem(String clientSystem) {
		this.clientSystem = clientSystem;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public void setClientip(String clientip) {
		this.clientip = clientip;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
