/*
 * Describes an app upgrade offer: whether an update exists, whether it is forced, where to
 * download it and what changed. All four values are plain Strings passed through the accessors
 * unchanged.
 */
package com.pelderen.server.domain.vo.launch;

import com.pelderen.server.domain.model.BaseDO;

public class AppVersionVO extends BaseDO {

	private static final long serialVersionUID = 7118603836988703896L;
	
	/**
	 * 是否可以升级
	 */
	private String isUpdate;
	
	/**
	 * 是否强制升级
	 */
	private String isEnforcement;
	
	/**
	 * 下载地址
	 */
	private String downloadLink;
	
	/**
	 * 更新详情
	 */
	private String updateDetail;

	/**
	 * isUpdate and isEnforcement are Strings rather than booleans; whatever text is set is
	 * returned unchanged, with no check or conversion.
	 */
	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getIsEnforcement() {
		return isEnforcement;
	}

	public void setIsEnforcement(String isEnforcement) {
		this.isEnforcement = isEnforcement;
	}

	/**
	 * The download link is returned as given; nothing here checks its form.
	 */
	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public String getUpdateDetail() {
		return updateDetail;
	}

	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}	
}
