/*
 * Carries three unread counts, for asks, notices and hospital notices, as nullable Integers set
 * and read through plain accessors.
 */
package com.pelderen.server.domain.vo.home;

import com.pelderen.server.domain.model.BaseDO;

public class UnreadCountResultVO extends BaseDO {
	private static final long serialVersionUID = 933973911742676825L;
	
	/**
	 * Each count is a boxed Integer, so an unset count reads back as null rather than zero;
	 * callers that add or compare the counts must handle that.
	 */
	private Integer askCount;
	
	private Integer noticeCount;
	
	private Integer hospitalNoticeCount;

	public Integer getAskCount() {
		return askCount;
	}

	public void setAskCount(Integer askCount) {
		this.askCount = askCount;
	}

	public Integer getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(Integer noticeCount) {
		this.noticeCount = noticeCount;
	}

	public Integer getHospitalNoticeCount() {
		return hospitalNoticeCount;
	}

	public void setHospitalNoticeCount(Integer hospitalNoticeCount) {
		this.hospitalNoticeCount = hospitalNoticeCount;
	}
	
}
