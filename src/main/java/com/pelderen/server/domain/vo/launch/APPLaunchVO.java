/*
 * Launch-time response holding an encryption dictionary version string and a nested AppVersionVO
 * with the upgrade details.
 */
package com.pelderen.server.domain.vo.launch;

import com.pelderen.server.domain.model.BaseDO;

public class APPLaunchVO extends BaseDO {
	
	private static final long serialVersionUID = -6431412697757007639L;

	/**
	 * 医院加密字典版本
	 */
	private String encryptionVersion;
	
	/**
	 * Nested upgrade info stays null until set, so readers must check it before use.
	 */
	private AppVersionVO appVersionVO;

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
