/*
 * Serializable holder for launch data: an encryption version string and a nested AppVersionVO with
 * the update details, each with a plain getter and setter.
 */
package com.syvivio.emb.domain;

import java.io.Serializable;

public class APPLaunchVO implements Serializable {

	private String encryptionVersion;

	private AppVersionVO appVersionVO ;


	public String getEncryptionVersion() {
		return encryptionVersion;
	}

	public void setEncryptionVersion(String encryptionVersion) {
		this.encryptionVersion = encryptionVersion;
	}

	public AppVersionVO getAppVersionVO() {
		return appVersionVO;
	}

	public void setAppVersionVO(AppVersionVO appVersionVO) {
		this.appVersionVO = appVersionVO;
	}
}
